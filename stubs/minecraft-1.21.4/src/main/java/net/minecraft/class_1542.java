// Stand-in for Minecraft 1.21.4's ItemEntity (intermediary class_1542): a stack lying in the world that a
// colliding player picks up.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1542 extends class_1297 implements class_3218.Watched {
    private class_1799 stack;
    int pickupDelay = 10;
    private final Set<class_3222> watchers = new LinkedHashSet<>();

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this.world = (class_3218) world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }

    public void method_6979(class_1799 stack) { this.stack = stack; }

    public void onPlayerCollision(class_1657 player) {
        if (world.method_8608()) return;
        int count = stack.method_7947();
        // Minecraft also checks the item's owner and counts the pickup stat here; this stub does
        // neither.
        if (pickupDelay == 0 && player.method_31548().method_7394(stack)) {
            int taken = count - stack.method_7947();
            for (class_3222 p : world.players) {
                if (p == player || watchers.contains(p)) {
                    p.field_13987.method_14364(new ClientPacket(() -> "take_item_entity item=" + id
                            + " collector=" + player.id + " count=" + taken));
                }
            }
            if (stack.method_7960()) {
                world.removeWatched(this);
                stack.method_7939(count);
            }
        }
    }

    @Override
    public class_2338 watchPos() { return method_24515(); }

    @Override
    public Set<class_3222> watchers() { return watchers; }

    @Override
    public void watch(class_3222 player, boolean start) {
        if (start && watchers.add(player)) {
            player.field_13987.method_14364(new ClientPacket(() -> "add_entity id=" + id + " minecraft:item " + pos()));
            player.field_13987.method_14364(new ClientPacket(() -> "set_entity_data id=" + id + " item=" + ClientView.stack(stack)));
        } else if (!start && watchers.remove(player)) {
            player.field_13987.method_14364(new ClientPacket(() -> "remove_entities " + id));
        }
    }

    @Override
    public void tickWatched() {
        // Minecraft never counts down a delay of 32767; this stub counts it down too.
        if (pickupDelay > 0) pickupDelay--;
        for (class_3222 p : world.players.toArray(new class_3222[0])) {
            if (Math.abs(p.x - x) < 1.3 && Math.abs(p.z - z) < 1.3 && p.y - 0.5 < y && y < p.y + 2.3) {
                onPlayerCollision(p);
                if (stack.method_7960()) return;
            }
        }
    }
}
