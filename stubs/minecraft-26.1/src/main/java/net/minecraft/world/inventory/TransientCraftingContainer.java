// Stand-in for Minecraft 26.1's TransientCraftingContainer.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    public TransientCraftingContainer(AbstractContainerMenu menu, int size) {
        super(size);
        addListener(menu::slotsChanged);
    }

    public List<ItemStack> getItems() {
        return java.util.stream.IntStream.range(0, getContainerSize()).mapToObj(this::getItem).toList();
    }
}
