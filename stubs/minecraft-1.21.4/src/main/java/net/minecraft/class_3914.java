// Stand-in for Minecraft 1.21.4's ScreenHandlerContext (intermediary class_3914): the world and position a menu belongs to.
package net.minecraft;

public final class class_3914 {
    final class_1937 world;
    final class_2338 pos;

    private class_3914(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public static class_3914 method_17392(class_1937 world, class_2338 pos) {
        return new class_3914(world, pos);
    }
}
