package com.beltevio.fabric;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Gives a Squiddy tool the components its vanilla counterpart uses for enchanting and wear, so
 * tables, anvils and grindstones treat it as that tool.
 */
public final class SquiddyToolComponents26 {
    private SquiddyToolComponents26() {}

    /**
     * Copies each of the vanilla counterpart's default durability, tool and enchantability
     * components the stack lacks. Components the stack has are kept; stacks of items that are no
     * Polymer items, or whose counterpart is the item itself, are left alone.
     */
    public static void ensureVanillaToolComponentsForEnchanting(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof PolymerItem polymer)) return;
        Item vanilla = polymer.getPolymerItem(stack, null);
        if (vanilla == null || vanilla == stack.getItem()) return;
        ItemStack template = new ItemStack(vanilla);
        fillIfMissing(template, stack, DataComponents.MAX_DAMAGE);
        fillIfMissing(template, stack, DataComponents.TOOL);
        fillIfMissing(template, stack, DataComponents.ENCHANTABLE);
    }

    private static <T> void fillIfMissing(ItemStack template, ItemStack stack, DataComponentType<T> type) {
        T v = template.get(type);
        if (v != null && stack.get(type) == null) stack.set(type, v);
    }
}
