// Stand-in for Minecraft 26.1's FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;

    public FurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3), null);
    }

    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.FURNACE, containerId);
        this.container = container;
        // Only smeltable items fit; Minecraft's input slot takes any item.
        addSlot(new Slot(container, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) { return !RecipeManager.smelt(stack).isEmpty(); }
        });
        // Any non-smeltable item fits; Minecraft's fuel slot takes only fuel or a bucket.
        addSlot(new Slot(container, 1) {
            @Override
            public boolean mayPlace(ItemStack stack) { return RecipeManager.smelt(stack).isEmpty(); }
        });
        addSlot(new Slot(container, 2) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
        });
        addStandardInventorySlots(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return quickMove(index, 3); }
}
