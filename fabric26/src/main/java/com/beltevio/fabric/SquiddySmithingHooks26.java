/*
 * Builds the server-side smithing result preview. It takes the base item from slot 1 and finds the
 * first engine smithing transform with a matching base id. If found, it puts the transform's
 * result item into slot 3, keeping the existing result's count and copying armor wear or tool
 * traits from the base. Whether or not a transform matched, it then retags the slot 3 stack
 * through the account variant service, normalizes it and broadcasts the player's open menu. A
 * thread-local depth counter makes nested calls on the same thread return at once.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyArmor;
import com.beltevio.enginecore.recipe.EngineRecipes;
import com.beltevio.enginecore.recipe.SmithingTransformRecipeSpec;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Previews the smithing output before the player clicks.
 *
 * Runs on the server only; re-entrant calls while a preview is being applied are ignored.
 */
public final class SquiddySmithingHooks26 {

    /**
     * Per-thread nesting count; any value above zero means a preview is being applied on this
     * thread, so a call arriving meanwhile returns without work.
     */
    private static final ThreadLocal<Integer> PREVIEW_DEPTH = ThreadLocal.withInitial(() -> 0);

    private SquiddySmithingHooks26() {}

    public static boolean isApplyingSmithingPreview() {
        return PREVIEW_DEPTH.get() > 0;
    }

    public static void applySmithingPreview(
        ItemCombinerMenu menu,
        ServerPlayer player
    ) {
        if (menu == null || player == null) return;
        if (player.level().isClientSide()) return;
        // The guard must come before the increment; otherwise a nested call would raise the depth
        // itself and run the preview again.
        if (isApplyingSmithingPreview()) return;

        PREVIEW_DEPTH.set(PREVIEW_DEPTH.get() + 1);
        try {
            applySmithingPreviewInner(menu, player);
        } finally {
            // Removing instead of storing zero leaves no value on the thread: a depth of 1 drops
            // to 0 here and is removed.
            int d = PREVIEW_DEPTH.get() - 1;
            if (d <= 0) PREVIEW_DEPTH.remove();
            else PREVIEW_DEPTH.set(d);
        }
    }

    private static void applySmithingPreviewInner(
        ItemCombinerMenu menu,
        ServerPlayer player
    ) {
        ItemStack base = slotStack(menu, 1);
        if (base.isEmpty()) return;

        String baseId = String.valueOf(BuiltInRegistries.ITEM.getKey(base.getItem()));

        ItemStack out = resultStack(menu);
        // With nothing already in slot 3 there is nothing to replace; the existing result's count
        // is reused for the forced stack.
        if (out.isEmpty()) return;

        for (SmithingTransformRecipeSpec spec : EngineRecipes.SMITHING_TRANSFORMS) {
            // Only the first spec with a matching base id is used; the loop breaks after it even
            // when its result item does not resolve, leaving the current result in place.
            if (!spec.baseItemId().equals(baseId)) continue;

            Item resultItem = BuiltInRegistries.ITEM.getValue(Identifier.parse(spec.resultItemId()));
            if (resultItem == null || resultItem == Items.AIR) break;

            ItemStack forced = new ItemStack(resultItem, out.getCount());
            // Results that map to a known armor piece get the base's armor wear traits; every
            // other result gets the base's tool traits.
            if (SquiddyArmor.fromEngineId(spec.resultItemId()) != null) {
                SquiddyArmorWearTraits26.copyArmorWearFrom(base, forced);
            } else {
                SquiddyToolCraftTraits26.copyToolTraitsOnto(base, forced);
            }
            setResultStack(menu, forced);
            break;
        }

        ItemStack preview = resultStack(menu);
        if (preview.isEmpty()) return;

        AccountVariantService.CraftingPreviewRetag retagged =
            AccountVariantService.retagSquiddyCraftingPreview(preview, player);

        // Both branches end in setResultStack, which skips the write when slot 3 already holds the
        // same item, components and count.
        if (retagged.resultSlotInstanceChanged()) setResultStack(menu, retagged.stack());
        else applyPreviewInPlace(menu, retagged.stack());

        // Normalize the final preview stack, then push the menu state to the client.
        ItemStack normalized = resultStack(menu);
        if (!normalized.isEmpty()) {
            PolymerSquiddyStackNormalize26.normalizeStackableSquiddyServerStack(normalized);
            SquiddyToolComponents26.ensureVanillaToolComponentsForEnchanting(normalized);
            SquiddyArmorWearTraits26.repairVanillaArmorEquippableIfNeeded(normalized);
        }

        try {
            // Any failure while broadcasting is swallowed so it does not reach the caller.
            player.containerMenu.broadcastChanges();
        } catch (Throwable ignored) {
        }
    }

    private static void applyPreviewInPlace(ItemCombinerMenu menu, ItemStack stack) {
        setResultStack(menu, stack);
    }

    private static ItemStack slotStack(ItemCombinerMenu menu, int index) {
        try {
            Slot slot = menu.getSlot(index);
            if (slot == null) return ItemStack.EMPTY;
            ItemStack s = slot.getItem();
            return s != null ? s : ItemStack.EMPTY;
        } catch (Throwable ignored) {
            return ItemStack.EMPTY;
        }
    }

    private static ItemStack resultStack(ItemCombinerMenu menu) {
        return slotStack(menu, 3);
    }

    private static void setResultStack(ItemCombinerMenu menu, ItemStack stack) {
        // Example: slot 3 holds one sword and the new stack is one sword with identical
        // components, so nothing is written; an empty slot is always written.
        if (menu == null || stack == null) return;
        ItemStack current = resultStack(menu);
        if (
            !current.isEmpty() &&
            ItemStack.isSameItemSameComponents(current, stack) &&
            current.getCount() == stack.getCount()
        ) {
            return;
        }
        try {
            Slot slot = menu.getSlot(3);
            if (slot != null) slot.set(stack);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Matches by runtime class name, so any class whose name contains Smithing, such as
     * SmithingMenu, counts; null returns false.
     */
    public static boolean isSmithingMenu(@Nullable ItemCombinerMenu menu) {
        if (menu == null) return false;
        String name = menu.getClass().getName();
        return name.endsWith("SmithingMenu") || name.contains("Smithing");
    }
}
