// Stand-in for Minecraft 1.21.4's RecipeType (intermediary class_3956).
package net.minecraft;

public final class class_3956<T> {
    public static final class_3956<Object> field_17546 = new class_3956<>(); // smelting

    private class_3956() {
    }
}
