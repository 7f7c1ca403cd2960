// Stand-in for Minecraft 26.1's RecipeType.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    /**
     * Only SMELTING exists in this stub.
     */
    public static final RecipeType<?> SMELTING = new RecipeType<>("smelting");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
