// Stand-in for Minecraft 1.21.4's ServerWorld (intermediary class_3218): players, particles, sounds, mining
// progress, the world tick, and what each player's client is sent of blocks and tracked things in its view.
package net.minecraft;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

/**
 * Unlike Minecraft's ServerWorld, this stub builds each client packet as text only when it is
 * read. Its view distance is a fixed 8 chunks whatever the server settings. Chunks are never
 * generated or unloaded, and a client is only sent chunks that hold placed blocks.
 */
public class class_3218 extends class_1937 {
    static final int VIEW = 8;

    /** Something sent to the players whose view holds its chunk (Polymer holders, item entities). */
    public interface Watched {
        class_2338 watchPos();

        Set<class_3222> watchers();

        void watch(class_3222 player, boolean start);

        void tickWatched();
    }

    private final MinecraftServer server;
    final List<class_3222> players = new ArrayList<>();
    private final List<Watched> watched = new ArrayList<>();
    private final Map<class_2338, ElementHolder> blockHolders = new HashMap<>();

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    private static boolean inView(long a, long b) {
        return Math.abs((int) (a >> 32) - (int) (b >> 32)) <= VIEW && Math.abs((int) a - (int) b) <= VIEW;
    }

    private boolean sees(class_3222 p, class_2338 pos) {
        return p.world == this && inView(p.method_24515().chunk(), pos.chunk());
    }

    /** Loaded: the spawn chunks, and every chunk in a player's view. */
    public boolean method_22340(class_2338 pos) {
        // Loading here is only the fixed 5 by 5 chunks around chunk 0,0 plus every chunk a player
        // sees; Minecraft decides this through its chunk manager.
        if (Math.abs(pos.x >> 4) <= 2 && Math.abs(pos.z >> 4) <= 2) return true;
        return players.stream().anyMatch(p -> sees(p, pos));
    }

    @Override
    void blockChanged(class_2338 pos, class_2680 old, class_2680 state, int flags) {
        if (old.method_26204() != state.method_26204()) {
            ElementHolder previous = blockHolders.remove(pos);
            if (previous != null) previous.destroy();
            if (state.method_26204() instanceof BlockWithElementHolder b) {
                ElementHolder holder = b.createElementHolder(this, pos, state);
                if (holder != null) blockHolders.put(pos, holder);
            }
        }
        if ((flags & 2) != 0) {
            for (class_3222 p : players) {
                if (sees(p, pos)) p.field_13987.method_14364(new ClientPacket(() -> "block_update " + pos + " " + ClientView.state(state)));
            }
        }
    }

    private static String fmt(double... values) {
        StringBuilder sb = new StringBuilder();
        for (double v : values) sb.append(sb.isEmpty() ? "" : " ").append(String.format(Locale.ROOT, "%.2f", v));
        return sb.toString();
    }

    private void sendParticles(class_3222 p, class_2394 particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        p.field_13987.method_14364(new ClientPacket(() -> "level_particles " + particle + " " + fmt(x, y, z)
                + " count=" + count + " delta=" + fmt(dx, dy, dz) + " speed=" + fmt(speed)));
    }

    /** Sends the particles to every player of this world within 32 blocks; returns how many got them. */
    public int method_65096(class_2394 particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (class_3222 p : players) {
            if (method_14166(p, particle, false, false, x, y, z, count, dx, dy, dz, speed)) sent++;
        }
        return sent;
    }

    public boolean method_14166(class_3222 player, class_2394 particle, boolean force, boolean important,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.world != this) return false;
        double ex = player.x - x, ey = player.y - y, ez = player.z - z;
        if (ex * ex + ey * ey + ez * ez > (force ? 512.0 * 512.0 : 32.0 * 32.0)) return false;
        sendParticles(player, particle, x, y, z, count, dx, dy, dz, speed);
        return true;
    }

    private static String soundId(class_6880<class_3414> sound) {
        return sound.method_40230().map(k -> k.method_29177().toString()).orElse(sound.comp_349().toString());
    }

    /** Plays the sound at x y z to the players of this world in range, except the one who made it. */
    public void method_43128(class_1657 except, double x, double y, double z, class_6880<class_3414> sound,
            class_3419 category, float volume, float pitch, long seed) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (class_3222 p : players) {
            double ex = p.x - x, ey = p.y - y, ez = p.z - z;
            if (p != except && ex * ex + ey * ey + ez * ez < range * range) {
                p.field_13987.method_14364(new ClientPacket(() -> "sound " + soundId(sound) + " " + category + " "
                        + fmt(x, y, z) + " volume=" + volume + " pitch=" + pitch));
            }
        }
    }

    /** Plays the sound following the entity to the players of this world in range, except the one who made it. */
    public void method_43129(class_1657 except, class_1297 entity, class_6880<class_3414> sound,
            class_3419 category, float volume, float pitch, long seed) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (class_3222 p : players) {
            double ex = p.x - entity.x, ey = p.y - entity.y, ez = p.z - entity.z;
            if (p != except && ex * ex + ey * ey + ez * ez < range * range) {
                p.field_13987.method_14364(new ClientPacket(() -> "sound_entity " + soundId(sound) + " " + category
                        + " entity=" + entity.id + " volume=" + volume + " pitch=" + pitch));
            }
        }
    }

    void playBlockSound(class_1657 except, class_2338 pos, String sound) {
        class_3414 event = class_7923.field_41172.method_10223(class_2960.method_60655("minecraft", sound));
        if (event != null) {
            method_43128(except, pos.x + 0.5, pos.y + 0.5, pos.z + 0.5, class_7923.field_41172.entryOf(event),
                    class_3419.field_15245, 1.0F, 0.8F, method_8409().nextLong());
        }
    }

    /** Mining progress of the entity on the block at pos (0..9; below 0 stops), sent to the other players near it. */
    public void setBlockBreakingInfo(int entityId, class_2338 pos, int progress) {
        for (class_3222 p : players) {
            if (p.id != entityId && pos.distSq(p.x, p.y, p.z) < 1024.0) {
                p.field_13987.method_14364(new ClientPacket(() -> "block_destruction id=" + entityId + " " + pos + " stage=" + progress));
            }
        }
    }

    void spawn(class_1542 item) {
        watched.add(item);
        updateViews();
    }

    public void addWatched(Watched w) {
        if (!watched.contains(w)) watched.add(w);
        updateViews();
    }

    public void removeWatched(Watched w) {
        watched.remove(w);
        for (class_3222 p : new ArrayList<>(w.watchers())) w.watch(p, false);
    }

    void tick() {
        time++;
        // Every block entity ticks whatever its chunk, and its ticker is asked of the block again
        // on each tick; Minecraft keeps one ticker per block entity and runs it only in loaded
        // chunks.
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            class_2680 state = method_8320(be.field_11867);
            if (!be.removed && state.method_26204() instanceof class_2343 provider) {
                tickBlockEntity(provider, state, be);
            }
        }
        for (Watched w : new ArrayList<>(watched)) {
            if (watched.contains(w)) w.tickWatched();
        }
        updateViews();
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(class_2343 provider, class_2680 state, T be) {
        class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.type);
        if (ticker != null) ticker.method_31703(this, be.field_11867, state, be);
    }

    /** Sends the chunks that came into each player's view, and starts or stops watched things. */
    void updateViews() {
        for (class_3222 p : players) {
            long now = p.method_24515().chunk();
            // Chunks go out only when a player's chunk changes, and only those holding placed
            // blocks; Minecraft also sends the empty chunks in view.
            if (p.lastChunk != null && p.lastChunk == now) continue;
            Long before = p.lastChunk;
            p.lastChunk = now;
            Set<Long> chunks = blocks.keySet().stream().map(class_2338::chunk).collect(Collectors.toCollection(TreeSet::new));
            for (long c : chunks) {
                if (inView(now, c) && (before == null || !inView(before, c))) sendChunk(p, c);
            }
        }
        for (Watched w : new ArrayList<>(watched)) {
            for (class_3222 p : players) {
                boolean in = sees(p, w.watchPos());
                if (in != w.watchers().contains(p)) w.watch(p, in);
            }
        }
    }

    private void sendChunk(class_3222 p, long chunk) {
        List<class_2338> inChunk = blocks.keySet().stream().filter(b -> b.chunk() == chunk)
                .sorted(Comparator.comparingInt((class_2338 b) -> b.y).thenComparingInt(b -> b.z).thenComparingInt(b -> b.x)).toList();
        p.field_13987.method_14364(new ClientPacket(() -> {
            StringBuilder sb = new StringBuilder("level_chunk " + (int) (chunk >> 32) + " " + (int) chunk + ":");
            for (class_2338 b : inChunk) {
                sb.append(' ').append(b).append(' ').append(ClientView.state(method_8320(b))).append(';');
                class_2586 be = blockEntities.get(b);
                if (be != null && !PolymerBlockUtils.isPolymerBlockEntityType(be.type)) {
                    sb.append(" block_entity ").append(class_7923.field_41181.method_10221(be.type)).append(';');
                }
            }
            return sb.toString();
        }));
    }

    void removePlayer(class_3222 p) {
        players.remove(p);
        for (Watched w : watched) w.watchers().remove(p);
    }
}
