// Stand-in for Minecraft 26.1's InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player owner) {
        super(null, 0);
        addSlot(new Slot(new ResultContainer(), 0));
        TransientCraftingContainer grid = new TransientCraftingContainer(4);
        for (int i = 0; i < 4; i++) addSlot(new Slot(grid, i));
        for (int i = 39; i >= 36; i--) addSlot(new Slot(inventory, i));
        addStandardInventorySlots(inventory);
        addSlot(new Slot(inventory, 40));
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Only result, grid and armour slots shift-click here; Minecraft's handles every slot.
        return index < 9 ? quickMove(index, 9) : ItemStack.EMPTY;
    }
}
