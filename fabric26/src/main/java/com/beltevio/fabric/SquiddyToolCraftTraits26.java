package com.beltevio.fabric;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Carries what a player gave a tool over to the stack that replaces it (an upgrade, a variant
 * swap): wear, enchantments, the name and the anvil repair cost.
 */
public final class SquiddyToolCraftTraits26 {
    private SquiddyToolCraftTraits26() {}

    /** A component the source lacks is left as the target has it. A null or empty source changes nothing. */
    public static void copyToolTraitsOnto(@Nullable ItemStack from, ItemStack to) {
        if (from == null || to == null || from.isEmpty()) return;
        copyIfPresent(from, to, DataComponents.DAMAGE);
        copyIfPresent(from, to, DataComponents.ENCHANTMENTS);
        copyIfPresent(from, to, DataComponents.CUSTOM_NAME);
        copyIfPresent(from, to, DataComponents.REPAIR_COST);
    }

    private static <T> void copyIfPresent(ItemStack from, ItemStack to, DataComponentType<T> type) {
        T v = from.get(type);
        if (v != null) to.set(type, v);
    }
}
