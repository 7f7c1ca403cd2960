// Stand-in for Fabric API's FabricCreativeModeTabOutput.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record FabricCreativeModeTabOutput(List<ItemStack> items) {
    public void prepend(ItemLike item) { items.add(0, new ItemStack(item)); }
}
