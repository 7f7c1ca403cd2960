// Part of the Minecraft 1.21.4 stand-in (stand-in for the dedicated server's console and for what each client
// does): reads one command a line and acts as the players would; the packets their clients get print.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public final class GameConsole {
    static volatile PrintStream out = System.out;

    private final MinecraftServer server;
    private final class_3218 world;

    private GameConsole(MinecraftServer server) {
        this.server = server;
        this.world = server.overworld();
    }

    private static final class CommandError extends RuntimeException {
        CommandError(String message) {
            super(message);
        }
    }

    /** Starts a server, runs the commands until stop or end of input, then stops the server. */
    public static void run(BufferedReader in, PrintStream console) throws IOException {
        out = console;
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        out.println("Done! Minecraft " + server.method_3827() + " stand-in server started");
        GameConsole c = new GameConsole(server);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                c.command(line.split("\\s+"));
            } catch (CommandError e) {
                out.println(e.getMessage());
            }
        }
        out.println("Stopping the server");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 p : List.copyOf(server.method_3760().players)) {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
            server.method_3760().players.remove(p);
            c.world.removePlayer(p);
            out.println(p.name + " left the game");
        }
    }

    private void command(String[] a) {
        switch (a[0]) {
            case "join" -> join(arg(a, 1));
            case "give" -> give(player(a), stack(arg(a, 2), 1), a.length > 3 ? integer(a[3]) : 1);
            case "inv" -> inv(player(a));
            // Unlike Minecraft's /tick, which takes subcommands such as step or freeze, this runs
            // the given number of ticks at once.
            case "tick" -> {
                for (int i = a.length > 1 ? integer(a[1]) : 1; i > 0; i--) server.tick(this::tickWorld);
            }
            case "setblock" -> {
                class_2960 id = id(arg(a, 4));
                class_2248 block = class_7923.field_41175.find(id).orElseThrow(() -> new CommandError("Unknown block type '" + id + "'"));
                class_2338 pos = pos(a, 1);
                out.println(world.method_8652(pos, block.method_9564(), 3) ? "Changed the block at " + pos : "Could not set the block");
            }
            case "use", "interact" -> use(player(a), pos(a, 2), a.length > 5 ? class_2350.byName(a[5]) : class_2350.field_11036, a[0].equals("use"));
            case "mine" -> mine(player(a), pos(a, 2), arg(a, 5));
            case "craft" -> craft(player(a), a);
            case "take" -> take(player(a));
            case "put" -> put(player(a), integer(arg(a, 2)), arg(a, 3), a.length > 4 ? integer(a[4]) : 1);
            case "pickup" -> pickup(player(a), stack(arg(a, 2), a.length > 3 ? integer(a[3]) : 1));
            case "fall" -> fall(player(a), pos(a, 2), a.length > 5 ? (float) number(a[5]) : 5.0F);
            case "sound" -> sound(a);
            case "look" -> {
                class_3222 p = player(a);
                p.yaw = (float) number(arg(a, 2));
                p.pitch = (float) number(arg(a, 3));
            }
            case "tp" -> {
                class_3222 p = player(a);
                p.x = number(arg(a, 2));
                p.y = number(arg(a, 3));
                p.z = number(arg(a, 4));
                world.updateViews();
                out.println("Teleported " + p.name + " to " + p.pos());
            }
            default -> throw new CommandError("Unknown command: " + a[0]);
        }
    }

    private void tickWorld() {
        world.tick();
        for (class_3222 p : server.method_3760().players) p.syncMenus();
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new CommandError("Missing argument " + i + " for " + a[0]);
        return a[i];
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new CommandError("Invalid integer '" + s + "'");
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new CommandError("Invalid number '" + s + "'");
        }
    }

    private static class_2338 pos(String[] a, int i) {
        return new class_2338(integer(arg(a, i)), integer(arg(a, i + 1)), integer(arg(a, i + 2)));
    }

    private static class_2960 id(String s) {
        class_2960 id = class_2960.method_12829(s);
        if (id == null) throw new CommandError("Invalid id '" + s + "'");
        return id;
    }

    private static class_1792 item(String s) {
        class_2960 id = id(s);
        return class_7923.field_41178.find(id).orElseThrow(() -> new CommandError("Unknown item '" + id + "'"));
    }

    /** An item id with optional data: id[damage=N,custom_name=TEXT,custom_data=KEY:VALUE;KEY:true]. */
    private static class_1799 stack(String spec, int count) {
        int open = spec.indexOf('[');
        class_1799 stack = new class_1799(item(open < 0 ? spec : spec.substring(0, open)), count);
        if (open < 0) return stack;
        if (!spec.endsWith("]")) throw new CommandError("Invalid item data '" + spec + "'");
        for (String part : spec.substring(open + 1, spec.length() - 1).split(",")) {
            String[] kv = part.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "damage" -> stack.method_57379(class_9334.field_49629, integer(value));
                case "custom_name" -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(value));
                case "custom_data" -> {
                    class_2487 nbt = new class_2487();
                    for (String tag : value.split(";")) {
                        String[] t = tag.split(":", 2);
                        String v = t.length > 1 ? t[1] : "";
                        if (v.equals("true") || v.equals("false")) {
                            nbt.method_10556(t[0], v.equals("true"));
                        } else {
                            nbt.method_10582(t[0], v);
                        }
                    }
                    stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                }
                default -> throw new CommandError("Unknown item data '" + kv[0] + "'");
            }
        }
        return stack;
    }

    private class_3222 player(String[] a) {
        class_3222 p = server.method_3760().byName(arg(a, 1));
        if (p == null) throw new CommandError("No player was found");
        return p;
    }

    private void join(String name) {
        if (server.method_3760().byName(name) != null) throw new CommandError(name + " is already online");
        class_3222 p = new class_3222(world, name);
        server.getResourcePackProperties().ifPresent(rp -> p.field_13987.method_14364(new class_2720(rp.id(), rp.url(),
                rp.hash(), rp.isRequired(), Optional.ofNullable(rp.prompt()))));
        server.method_3760().players.add(p);
        world.players.add(p);
        p.field_13987.method_14364(new ClientPacket(() -> "login entity=" + p.id + " world=minecraft:overworld pos=" + p.pos()));
        out.println(name + " joined the game");
        p.field_7498.sendAllDataToRemote();
        world.updateViews();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, p.field_13987::method_14364, server);
    }

    /**
     * Minecraft's /give refuses counts above 100 stacks and makes the player the owner of any
     * dropped rest; this stub does neither.
     */
    private void give(class_3222 p, class_1799 shown, int count) {
        for (int left = count; left > 0; ) {
            class_1799 stack = shown.method_7972();
            stack.method_7939(Math.min(left, shown.method_7914()));
            left -= stack.method_7947();
            if (!p.inventory.method_7394(stack) || !stack.method_7960()) {
                class_1542 drop = p.method_7328(stack, false);
                if (drop != null) drop.pickupDelay = 0;
            }
        }
        out.println("Gave " + count + " [" + shown.name().getString() + "] to " + p.name);
        p.syncMenus();
    }

    private void inv(class_3222 p) {
        StringBuilder sb = new StringBuilder(p.name + "'s inventory (server):");
        for (int i = 0; i < p.inventory.method_5439(); i++) {
            class_1799 s = p.inventory.method_5438(i);
            if (!s.method_7960()) sb.append(' ').append(i).append(": ").append(s).append(';');
        }
        out.println(sb);
        p.field_7498.sendAllDataToRemote();
    }

    /** Right-click on the block's face: the block's use, then (for use) the held block item's placement. */
    private void use(class_3222 p, class_2338 pos, class_2350 side, boolean withItem) {
        class_2680 state = world.method_8320(pos);
        class_1269 result = state.method_26204().onUse(state, world, pos, p, new class_3965(pos, side));
        class_1799 held = p.inventory.mainHand();
        if (withItem && result == class_1269.field_5811 && held.method_7909() instanceof class_1747 blockItem) {
            class_2338 at = state.method_26215() ? pos : pos.method_10093(side);
            result = blockItem.place(new class_1750(world, p, held, at));
            if (held.method_7960()) p.inventory.method_5447(p.inventory.field_7545, class_1799.field_8037);
        }
        out.println(p.name + " used " + pos + ": " + result);
        p.syncMenus();
    }

    private void mine(class_3222 p, class_2338 pos, String stage) {
        if (!stage.equals("break")) {
            world.setBlockBreakingInfo(p.id, pos, integer(stage));
            return;
        }
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) throw new CommandError("There is no block at " + pos);
        world.setBlockBreakingInfo(p.id, pos, -1);
        state.method_26204().method_9576(world, pos, state, p);
        List<class_1799> drops = state.method_26204().method_9560(state, new class_8567.class_8568(world));
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        for (class_1799 drop : drops) {
            world.spawn(new class_1542(world, pos.x + 0.5, pos.y + 0.25, pos.z + 0.5, drop));
        }
        out.println(p.name + " broke " + pos + " (" + drops.size() + " drop" + (drops.size() == 1 ? ")" : "s)"));
    }

    private static class_1714 craftingMenu(class_3222 p) {
        if (p.field_7512 instanceof class_1714 m) return m;
        throw new CommandError(p.name + " has no crafting screen open");
    }

    /** Puts the items (row by row, "-" for an empty cell) into the open crafting grid, as the client would. */
    private void craft(class_3222 p, String[] a) {
        class_1714 m = craftingMenu(p);
        for (int i = 0; i < 9; i++) {
            String s = i + 2 < a.length ? a[i + 2] : "-";
            class_1799 stack = s.equals("-") ? class_1799.field_8037 : new class_1799(item(s));
            m.input.method_5447(i, stack);
            m.setTracked(i + 1, stack);
        }
        m.input.method_5431();
        p.syncMenus();
    }

    /** Puts a stack into a slot of the open menu ("-" empties it), as the client would by clicking. */
    private void put(class_3222 p, int slot, String itemId, int count) {
        class_1703 m = p.field_7512;
        if (slot < 0 || slot >= m.field_7761.size()) throw new CommandError("No slot " + slot + " in the open menu");
        class_1799 stack = itemId.equals("-") ? class_1799.field_8037 : stack(itemId, count);
        m.method_7611(slot).method_53512(stack);
        m.setTracked(slot, stack);
        p.syncMenus();
    }

    /** Clicks the result slot, then clicks the taken stack into the inventory. */
    private void take(class_3222 p) {
        class_1714 m = craftingMenu(p);
        class_1734 slot = (class_1734) m.method_7611(0);
        if (slot.method_7677().method_7960()) throw new CommandError("There is no crafting result to take");
        class_1799 taken = slot.takeStack(slot.method_7677().method_7947());
        slot.method_7667(p, taken);
        String shown = taken.toString();
        p.inventory.method_7394(taken);
        m.setCursorStack(taken.method_7960() ? class_1799.field_8037 : taken);
        out.println(p.name + " took " + shown);
        p.syncMenus();
    }

    private void pickup(class_3222 p, class_1799 stack) {
        class_1542 item = new class_1542(world, p.x, p.y, p.z, stack);
        item.pickupDelay = 0;
        world.spawn(item);
        item.onPlayerCollision(p);
        p.syncMenus();
    }

    /** The player lands on top of the block at pos after falling the distance. */
    private void fall(class_3222 p, class_2338 pos, float distance) {
        p.x = pos.x + 0.5;
        p.y = pos.y + 1.0;
        p.z = pos.z + 0.5;
        world.updateViews();
        p.fallDistance = distance;
        p.fall(-distance, true, world.method_8320(pos), pos);
    }

    /**
     * Unlike Minecraft's /playsound, the position or player comes before the sound id here, and
     * source, volume and pitch are fixed.
     */
    private void sound(String[] a) {
        boolean fromEntity = a.length == 3;
        class_2960 id = id(arg(a, fromEntity ? 2 : 4));
        class_6880<class_3414> entry = class_7923.field_41172.find(id).map(class_7923.field_41172::entryOf)
                .orElseGet(() -> class_6880.direct(new class_3414(id)));
        long seed = world.method_8409().nextLong();
        if (fromEntity) {
            world.method_43129(null, player(a), entry, class_3419.field_15250, 1.0F, 1.0F, seed);
        } else {
            world.method_43128(null, number(a[1]), number(a[2]), number(a[3]), entry, class_3419.field_15250, 1.0F, 1.0F, seed);
        }
    }
}
