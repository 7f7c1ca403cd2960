// Stand-in for Minecraft 26.1's ItemCombinerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Closing this menu does not give input items back to the player, unlike Minecraft's.
 */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access, int inputCount) {
        super(type, containerId);
        this.access = access;
        this.player = inventory.player;
        SimpleContainer inputs = new SimpleContainer(inputCount);
        inputs.addListener(this::slotsChanged);
        this.inputSlots = inputs;
        for (int i = 0; i < inputCount; i++) addSlot(new Slot(inputSlots, i));
        addSlot(new Slot(resultSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }

            @Override
            public void onTake(Player p, ItemStack stack) {
                for (int i = 0; i < inputCount; i++) {
                    if (!inputSlots.getItem(i).isEmpty()) inputSlots.getItem(i).shrink(1);
                }
                inputSlots.setChanged();
            }
        });
        addStandardInventorySlots(inventory);
    }

    public abstract void createResult();

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == inputSlots) createResult();
    }

    /**
     * Always true here; Minecraft's checks the block at access and the player's reach.
     */
    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int resultIndex = slots.size() - 37;
        ItemStack moved = quickMove(index, resultIndex + 1);
        if (index == resultIndex && !moved.isEmpty()) slots.get(resultIndex).onTake(player, moved);
        return moved;
    }
}
