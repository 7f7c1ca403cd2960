// Stand-in for Minecraft 26.1's CraftingMenu: the crafting screen's slots (result, 3x3 grid, inventory); it crafts nothing.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        addSlot(new Slot(new ResultContainer(), 0));
        TransientCraftingContainer grid = new TransientCraftingContainer(9);
        for (int i = 0; i < 9; i++) addSlot(new Slot(grid, i));
        addStandardInventorySlots(inventory);
    }

    @Override
    public boolean stillValid(Player player) {
        // Block type only; Minecraft also checks the player's reach.
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(Blocks.CRAFTING_TABLE)).orElse(true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
