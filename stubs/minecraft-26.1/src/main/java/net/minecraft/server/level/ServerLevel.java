// Stand-in for Minecraft 26.1's ServerLevel.
package net.minecraft.server.level;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.virtualentity.impl.HolderTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, SavedData> dataStorage = new HashMap<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() { return players; }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public long getGameTime() { return gameTime; }

    // Loaded chunks: within 2 chunks of the spawn chunk or 4 of a player's.
    public boolean isLoaded(BlockPos pos) {
        boolean loaded = Math.max(Math.abs(pos.getX() >> 4), Math.abs(pos.getZ() >> 4)) <= 2;
        for (ServerPlayer p : players) {
            BlockPos at = p.blockPosition();
            loaded |= Math.max(Math.abs((pos.getX() >> 4) - (at.getX() >> 4)), Math.abs((pos.getZ() >> 4) - (at.getZ() >> 4))) <= 4;
        }
        return loaded;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    // Another block drops the old block entity (after its side effects) and gets its own; clients get the Polymer view.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored, so clients and neighbours are always updated, whereas the
        // real level lets flags skip client updates and neighbour updates.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockEntity oldEntity = blockEntities.get(pos);
        boolean otherBlock = old.getBlock() != state.getBlock();
        if (otherBlock && oldEntity != null) oldEntity.preRemoveSideEffects(pos, old);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (otherBlock) {
            if (oldEntity != null) blockEntities.remove(pos).setRemoved();
            if (!old.isAir()) old.affectNeighborsAfterRemoval(this, pos, false);
            BlockEntity be = state.getBlock() instanceof EntityBlock eb ? eb.newBlockEntity(pos, state) : null;
            if (be != null) replaceBlockEntity(pos, be);
            HolderTracker.onBlockChanged(this, pos, state);
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        for (ServerPlayer p : players) {
            p.connection.send(new ClientboundTextPacket(buf -> buf.writeUtf("block_update " + pos + " " + PolymerBlockUtils.getPolymerBlockState(state, PacketContext.get()))));
        }
        if (old.getLightEmission() != state.getLightEmission()) chunkSource.getLightEngine().checkBlock(pos);
        return true;
    }

    public void replaceBlockEntity(BlockPos pos, BlockEntity entity) {
        BlockEntity old = blockEntities.put(pos, entity);
        if (old != null) old.setRemoved();
        entity.setLevel(this);
    }

    // No stand-in block reacts to a neighbour's change, so there is nobody to tell.
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    // Block light: the strongest source less one per block of taxicab distance; sky light: 15 under open sky.
    public int getBrightness(LightLayer layer, BlockPos pos) {
        BlockState here = getBlockState(pos);
        int light = layer == LightLayer.SKY ? 15 : here.getLightEmission();
        if (here.canOcclude()) return layer == LightLayer.SKY ? 0 : light;
        // Block light here reaches through occluding blocks, unlike the real light engine, which
        // stops it at them.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos b = e.getKey();
            if (layer == LightLayer.SKY && b.getX() == pos.getX() && b.getZ() == pos.getZ() && b.getY() > pos.getY() && e.getValue().canOcclude()) return 0;
            int d = Math.abs(b.getX() - pos.getX()) + Math.abs(b.getY() - pos.getY()) + Math.abs(b.getZ() - pos.getZ());
            if (layer == LightLayer.BLOCK) light = Math.max(light, e.getValue().getLightEmission() - d);
        }
        return light;
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        List<ServerPlayer> near = players.stream().filter(p -> p.position().subtract(new Vec3(x, y, z)).length() <= 32).toList();
        near.forEach(p -> p.connection.send(new ClientboundTextPacket(String.format("level_particles %s %.2f %.2f %.2f count=%d", type, x, y, z, count))));
        return near.size();
    }

    @Override
    public void playSeededSound(Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch, long seed) {
        for (ServerPlayer p : players) {
            if (p != source && p.position().subtract(new Vec3(x, y, z)).length() <= 16 * Math.max(1, volume)) {
                p.connection.send(new ClientboundSoundPacket(sound, category, x, y, z, volume, pitch, seed));
            }
        }
    }

    /**
     * This always allows the interaction, unlike the real level, which refuses a player inside
     * spawn protection or outside the world border.
     */
    public boolean mayInteract(Entity entity, BlockPos pos) { return true; }

    // Tells the other players how far a block is broken (0-9; anything else clears the cracks).
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        // Every other player is told, however far away; the real level tells only players within
        // 32 blocks.
        for (ServerPlayer p : players) {
            if (p.getId() != breakerId) p.connection.send(new ClientboundTextPacket("block_destruction id=" + breakerId + " pos=" + pos + " progress=" + progress));
        }
    }

    /**
     * This always adds and returns true; the real level refuses an entity whose UUID is already
     * present.
     */
    @Override
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        // Only the entity's position must lie in the box; the real level takes any entity whose
        // bounding box intersects it.
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && box.contains(e.position())).map(type::cast).filter(filter).toList();
    }

    public Map<String, SavedData> getDataStorage() { return dataStorage; }

    public MapId getFreeMapId() { return new MapId(dataStorage.size()); }

    public MapItemSavedData getMapData(MapId id) { return (MapItemSavedData) dataStorage.get("map_" + id.id()); }

    public void setMapData(MapId id, MapItemSavedData data) { dataStorage.put("map_" + id.id(), data); }

    // One tick: block entities, virtual element holders, players, then what clients see of entities.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = !be.isRemoved() && be.getType().isValid(state) && state.getBlock() instanceof EntityBlock eb ? eb.getTicker(this, state, be.getType()) : null;
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
        HolderTracker.tick(this);
        players.forEach(ServerPlayer::doTick);
        syncEntities();
    }

    // Spawns new entities on each client, sends changed entity data, removes entities that are gone.
    public void syncEntities() {
        List<ServerEntity> tracked = new ArrayList<>(entities.stream().filter(e -> !e.isRemoved()).toList());
        tracked.addAll(HolderTracker.elements(this));
        for (ServerPlayer p : players) {
            Map<Integer, String> seen = p.connection.seenEntities;
            List<Integer> gone = new ArrayList<>(seen.keySet());
            for (ServerEntity t : tracked) {
                if (t == p) continue;
                gone.remove((Integer) t.trackedId());
                String data = p.connection.connection.encode(t::writeTrackedData);
                String old = seen.put(t.trackedId(), data);
                if (old == null) p.connection.send(new ClientboundTextPacket("add_entity id=" + t.trackedId() + " " + t.spawnInfo()));
                if (!data.equals(old == null ? "" : old)) p.connection.send(new ClientboundTextPacket("set_entity_data id=" + t.trackedId() + " " + data));
            }
            gone.forEach(seen::remove);
            if (!gone.isEmpty()) p.connection.send(new ClientboundTextPacket("remove_entities " + gone));
        }
        entities.removeIf(Entity::isRemoved);
    }

    // The blocks a joining player is sent, chunk by chunk, as that client sees them.
    public void sendChunks(ServerPlayer player) {
        Map<String, List<BlockPos>> byChunk = new LinkedHashMap<>();
        blocks.keySet().forEach(pos -> byChunk.computeIfAbsent((pos.getX() >> 4) + " " + (pos.getZ() >> 4), k -> new ArrayList<>()).add(pos));
        byChunk.forEach((chunk, list) -> player.connection.send(new ClientboundTextPacket(buf -> {
            buf.writeUtf("level_chunk_with_light " + chunk + ":");
            for (BlockPos pos : list) {
                BlockEntity be = blockEntities.get(pos);
                buf.writeUtf(" " + pos + " " + PolymerBlockUtils.getPolymerBlockState(getBlockState(pos), PacketContext.get())
                        + (be != null && !PolymerBlockUtils.isPolymerBlockEntityType(be.getType()) ? " +block_entity;" : ";"));
            }
        })));
    }
}
