// Stand-in for Minecraft 26.1's CraftingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 9);
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        addSlot(new Slot(resultSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }

            @Override
            public void onTake(Player player, ItemStack stack) {
                for (int i = 0; i < 9; i++) {
                    if (!craftSlots.getItem(i).isEmpty()) craftSlots.getItem(i).shrink(1);
                }
                craftSlots.setChanged();
            }
        });
        for (int i = 0; i < 9; i++) addSlot(new Slot(craftSlots, i));
        addStandardInventorySlots(inventory);
    }

    @Override
    public void slotsChanged(Container container) {
        if (container == craftSlots) resultSlots.setItem(0, RecipeManager.craft(craftSlots.getItems(), 3));
        super.slotsChanged(container);
    }

    @Override
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(Blocks.CRAFTING_TABLE)).orElse(true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = quickMove(index, 10);
        if (index == 0 && !moved.isEmpty()) slots.get(0).onTake(player, moved);
        return moved;
    }
}
