// Stand-in for Minecraft 1.21.4's RecipeEntry (intermediary class_8786): a recipe with its id.
package net.minecraft;

public final class class_8786<T> {
    final class_2960 id;
    final T value;

    class_8786(class_2960 id, T value) {
        this.id = id;
        this.value = value;
    }
}
