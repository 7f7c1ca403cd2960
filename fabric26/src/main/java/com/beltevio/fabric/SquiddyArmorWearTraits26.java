/*
 * Moves armor cosmetics between stacks and resets armor back to its item's default Equippable
 * component. copyArmorWearFrom hands tool traits to SquiddyToolCraftTraits26 and then copies trim
 * and dye color, and copyArmorWearForPolymerClient is the same copy with its arguments in the
 * other order. clearSquiddyArmorCosmetics removes custom model data and then restores the default
 * Equippable. repairVanillaArmorEquippableIfNeeded does that restore only for minecraft-namespace
 * armor that has lost the component. Failures inside each component step are swallowed, so a stack
 * can end up partly updated.
 */
package com.beltevio.fabric;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

import org.jetbrains.annotations.Nullable;

/** Copies and restores armor wear traits (tool traits, trim, dye color, equippable). */
public final class SquiddyArmorWearTraits26 {
    private SquiddyArmorWearTraits26() {}

    /**
     * A null or empty source copies nothing; components the source lacks are left as they are on
     * the target, not removed.
     */
    public static void copyArmorWearFrom(@Nullable ItemStack from, ItemStack to) {
        if (from == null || to == null || from.isEmpty()) return;
        SquiddyToolCraftTraits26.copyToolTraitsOnto(from, to);
        copyIfPresent(from, to, DataComponents.TRIM);
        copyIfPresent(from, to, DataComponents.DYED_COLOR);
    }

    public static void copyArmorWearForPolymerClient(ItemStack out, @Nullable ItemStack original) {
        if (out == null || original == null || original.isEmpty()) return;
        copyArmorWearFrom(original, out);
    }

    public static void clearSquiddyArmorCosmetics(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        try { stack.remove(DataComponents.CUSTOM_MODEL_DATA); } catch (Throwable ignored) {}
        restoreVanillaArmorEquippable(stack);
    }

    /**
     * If vanilla armor has no EQUIPPABLE, restore it.
     * No-op when EQUIPPABLE is already present or item is not vanilla armor.
     */
    public static void repairVanillaArmorEquippableIfNeeded(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        // String.valueOf turns a missing key into text that fails the prefix check; for example
        // "minecraft:iron_boots" gives path "iron_boots", which passes, while "minecraft:elytra"
        // returns here.
        String key = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (!key.startsWith("minecraft:")) return;
        String path = key.substring("minecraft:".length());
        if (!isVanillaArmorPath(path)) return;
        try {
            if (stack.get(DataComponents.EQUIPPABLE) != null) return;
            restoreVanillaArmorEquippable(stack);
        } catch (Throwable ignored) {}
    }

    public static void restoreVanillaArmorEquippable(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        try {
            // A new stack of the same item carries only that item's default components, so its
            // Equippable is the default; when the item has none, the component is removed, which
            // also drops one added by SquiddyArmorEquippableCompat26.apply.
            ItemStack fresh = new ItemStack(stack.getItem());
            Equippable def = fresh.get(DataComponents.EQUIPPABLE);
            if (def != null) stack.set(DataComponents.EQUIPPABLE, def);
            else stack.remove(DataComponents.EQUIPPABLE);
        } catch (Throwable ignored) {}
    }

    private static boolean isVanillaArmorPath(String path) {
        return path != null
            && (path.endsWith("_helmet") || path.endsWith("_chestplate")
            || path.endsWith("_leggings") || path.endsWith("_boots"));
    }

    /**
     * Only non-null values are copied, so an absent component never clears the target.
     */
    private static <T> void copyIfPresent(ItemStack from, ItemStack to, DataComponentType<T> type) {
        if (from == null || to == null || type == null) return;
        try {
            T v = from.get(type);
            if (v != null) to.set(type, v);
        } catch (Throwable ignored) {}
    }
}
