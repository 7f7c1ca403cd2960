// Stand-in for Minecraft 1.21.4's ItemPlacementContext (intermediary class_1750): who places what, and where.
package net.minecraft;

public class class_1750 {
    final class_1937 world;
    final class_1657 player;
    final class_1799 stack;
    final class_2338 pos;

    class_1750(class_1937 world, class_1657 player, class_1799 stack, class_2338 pos) {
        this.world = world;
        this.player = player;
        this.stack = stack;
        this.pos = pos;
    }

    /** The horizontal direction the player looks. */
    public class_2350 method_8042() {
        return class_2350.fromYaw(player.yaw);
    }
}
