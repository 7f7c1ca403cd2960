// Stand-in for Minecraft 26.1's SmithingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeManager;

public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        // Inputs here accept any item, unlike Minecraft's.
        super(MenuType.SMITHING, containerId, inventory, access, 3);
    }

    @Override
    public void createResult() {
        resultSlots.setItem(0, RecipeManager.smith(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2)));
    }
}
