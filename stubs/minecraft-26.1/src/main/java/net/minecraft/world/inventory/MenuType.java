// Stand-in for Minecraft 26.1's MenuType.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("minecraft:generic_9x3");
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("minecraft:crafting");
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>("minecraft:furnace");
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>("minecraft:smithing");

    /**
     * Holds only a name; the real type also has a menu factory.
     */
    private final String id;

    private MenuType(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
