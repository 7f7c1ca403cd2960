// Stand-in for Minecraft 26.1's ChestMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    /**
     * Unlike Minecraft's, this menu never calls the container's startOpen or stopOpen.
     */
    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(MenuType.GENERIC_9x3, containerId);
        this.container = container;
        for (int i = 0; i < 27; i++) addSlot(new Slot(container, i));
        addStandardInventorySlots(inventory);
    }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return quickMove(index, 27); }
}
