// Stand-in for Minecraft 26.1's Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default void setChanged() {
    }

    /**
     * Always true here; the real interface leaves this abstract.
     */
    default boolean stillValid(Player player) {
        return true;
    }
}
