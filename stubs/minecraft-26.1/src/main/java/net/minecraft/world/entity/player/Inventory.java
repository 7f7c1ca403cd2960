// Stand-in for Minecraft 26.1's Inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final EquipmentSlot[] EXTRA = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    public final Player player;
    private final EntityEquipment equipment;

    public Inventory(Player player, EntityEquipment equipment) {
        this.player = player;
        this.equipment = equipment;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public int getContainerSize() { return 41; }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 36 ? items.get(slot) : equipment.get(EXTRA[slot - 36]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else equipment.set(EXTRA[slot - 36], stack);
    }

    public boolean add(ItemStack stack) {
        // Pass 0 merges into matching stacks in slot order and pass 1 fills empty slots. The real
        // inventory tries the selected slot and the off hand first, and this loop never touches
        // the off hand.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack have = items.get(i);
                if (pass == 0 && !have.isEmpty() && ItemStack.isSameItemSameComponents(have, stack)) {
                    int moved = Math.min(stack.getCount(), have.getMaxStackSize() - have.getCount());
                    have.grow(Math.max(0, moved));
                    stack.shrink(Math.max(0, moved));
                } else if (pass == 1 && have.isEmpty()) {
                    items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                }
            }
        }
        return stack.isEmpty();
    }
}
