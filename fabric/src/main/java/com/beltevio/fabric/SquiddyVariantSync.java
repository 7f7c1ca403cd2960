/*
 * Rewrites a player's item stacks so that swords, axes, pickaxes, crafting tables and furnaces
 * match the variant keys AccountVariantService returns for that player's id and name.
 * refreshFromAccount walks the inventory, the ender container, the cursor and the open handler's
 * other slots, and passes each stack through normalizeStackForEquippedVariant. It then asks the
 * handler and any open crafting or class_4862 screen to refresh. Normalization works both ways:
 * Squiddy items turn vanilla when their key is blank, and vanilla items turn Squiddy when a key is
 * set. The class keeps no state of its own; everything is read from the player and
 * AccountVariantService.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyPickaxeTier;
import com.beltevio.enginecore.SquiddySwordTier;
import com.beltevio.fabric.compat.WorldClientCompat;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1730;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4862;
import net.minecraft.class_7923;

/**
 * Keep player-held items synchronized with the currently equipped Squiddy variant.
 *
 * <p>Swords, axes and pickaxes match the account's equipped variant. When the equipped key is empty,
 * squiddy_* tools are converted to their vanilla counterparts. Crafting tables and furnaces follow the
 * same equipped-item identity model.</p>
 */
public final class SquiddyVariantSync {
    /**
     * Every member is static, and the private constructor stops the class from being instantiated.
     */
    private SquiddyVariantSync() {}

    /** Normalizes a stack that is being picked up into the player's inventory. */
    public static class_1799 normalizeStackForPhysicalPickup(class_1799 stack, class_3222 player) {
        // The result is either the same stack, possibly tagged in place, or a new stack, so
        // callers must keep the returned value rather than the argument.
        return normalizeStackForEquippedVariant(stack, player);
    }

    /**
     * Updates inventory stacks and open Squiddy screens for the equipped variants.
     */
    public static void refreshFromAccount(class_3222 player) {
        // Every index is written back, even when normalization returned the same stack object.
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            inv.method_5447(i, normalizeStackForEquippedVariant(stack, player));
        }
        // The ender container gets the same pass, so stored items switch along with carried ones.
        class_1730 ender = player.method_7274();
        for (int i = 0; i < ender.method_5439(); i++) {
            class_1799 stack = ender.method_5438(i);
            ender.method_5447(i, normalizeStackForEquippedVariant(stack, player));
        }
        class_1703 handler = player.field_7512;
        if (handler != null) {
            // The cursor stack is normalized too. If the handler has no public setCursorStack, the
            // cursor is left as it was.
            setCursorStackIfSupported(handler, normalizeStackForEquippedVariant(handler.method_34255(), player));
            for (class_1735 slot : handler.field_7761) {
                // Slots backed by inv or ender were handled above and are skipped, so no stack is
                // normalized twice.
                if (slot.field_7871 != inv && slot.field_7871 != ender) {
                    class_1799 was = slot.method_7677();
                    class_1799 now = normalizeStackForEquippedVariant(was, player);
                    // Unlike the loops above, a slot is only rewritten when method_7973 reports
                    // that the old and new stacks differ.
                    if (!class_1799.method_7973(was, now)) {
                        slot.method_53512(now);
                    }
                }
            }
        }
        // The refresh steps run after every slot has been rewritten, so they see the final
        // contents.
        inv.method_5431();
        refreshHandlerContents(handler);
        refreshOpenSquiddyScreens(player);
    }

    private static void refreshOpenSquiddyScreens(class_3222 player) {
        // Screen refreshes only run on the server side; on a client player the method returns at
        // once.
        if (WorldClientCompat.isClient(player)) {
            return;
        }
        class_1703 sh = player.field_7512;
        // Only these two handler types get special handling; any other open handler is left to
        // refreshHandlerContents.
        if (sh instanceof class_1714 csh) {
            tryApplyVariantToOpenCraftingResult(player, csh);
        } else if (sh instanceof class_4862 ssh) {
            ssh.method_24928();
        }
    }

    /** Re-applies the variant adjustment to the result slot of an open crafting screen. */
    private static void tryApplyVariantToOpenCraftingResult(class_3222 player, class_1714 csh) {
        // Any failure inside the try block, including a Throwable, is swallowed, and the screen
        // keeps its current result.
        if (player == null || csh == null) return;
        try {
            int resultIdx = craftingResultSlotIndex(csh);
            // A missing result slot gives -1, which fails this bounds check and ends the method.
            if (resultIdx < 0 || resultIdx >= csh.field_7761.size()) {
                return;
            }
            class_1735 outSlot = csh.method_7611(resultIdx);
            if (outSlot == null) return;
            class_1799 out = outSlot.method_7677();
            if (out == null || out.method_7960()) {
                return;
            }
            class_1799 adjusted = SquiddyCraftingPreviewHooks.adjustCraftingResultStack(player, out);
            // The slot is only rewritten when the hook returned a different object. method_7623
            // below still runs either way.
            if (adjusted != out) {
                outSlot.method_53512(adjusted);
            }
            csh.method_7623();
        } catch (Throwable ignored) {
        }
    }

    private static int craftingResultSlotIndex(class_1714 csh) {
        // This is a linear scan that returns the index of the first class_1734 slot, or -1 when
        // there is none.
        for (int i = 0; i < csh.field_7761.size(); i++) {
            if (csh.method_7611(i) instanceof class_1734) {
                return i;
            }
        }
        return -1;
    }

    private static void setCursorStackIfSupported(class_1703 handler, class_1799 stack) {
        if (handler == null || stack == null) return;
        try {
            // getMethod only finds public methods, so a handler without a public
            // setCursorStack(class_1799) throws here and the cursor is left unchanged.
            handler.getClass().getMethod("setCursorStack", class_1799.class).invoke(handler, stack);
        } catch (Throwable ignored) {
        }
    }

    private static void refreshHandlerContents(class_1703 handler) {
        if (handler == null) return;
        try {
            // Each call has its own try, so one that fails or is missing does not skip the ones
            // after it.
            handler.method_7623();
        } catch (Throwable ignored) {
        }
        // Optional methods, invoked only when the handler exposes them.
        try {
            handler.getClass().getMethod("broadcastChanges").invoke(handler);
        } catch (Throwable ignored) {
        }
        try {
            handler.getClass().getMethod("sendAllDataToRemote").invoke(handler);
        } catch (Throwable ignored) {
        }
    }

    private static class_1799 normalizeStackForEquippedVariant(class_1799 stack, class_3222 player) {
        // A stack for which method_7960 is true is returned untouched, before any account lookup.
        if (stack.method_7960()) return stack;

        // The Squiddy checks are tried in order: sword, table, furnace, axe, pickaxe. Vanilla
        // replacement happens only after all of them miss.
        if (stack.method_7909() instanceof SquiddySwordPolymerItem) {
            String desired = AccountVariantService.INSTANCE.squiddySwordVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                // A blank or null key turns a Squiddy sword back into its vanilla tier. A set key
                // keeps the item and only tags the stack.
                return vanillaFromSquiddyTool(stack, "_sword");
            }
            // Keep Squiddy sword identity on the stack itself.
            SquiddyVariantNbt.tagSquiddySwordForPlayer(stack, player);
            return stack;
        }
        if (stack.method_7909() instanceof SquiddyCraftingTablePolymerBlockItem) {
            String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                // With no table key, a new stack of field_8465 is built with only the count, so
                // anything else on the old stack is not carried over.
                return new class_1799(class_1802.field_8465, stack.method_7947());
            }
            class_1792 correct = class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
            // If the lookup yields the current item or field_8162, there is no return here.
            // Control falls through to the later checks, and the stack itself is returned when
            // nothing else applies.
            if (correct != null && !correct.equals(class_1802.field_8162) && !correct.equals(stack.method_7909())) {
                return new class_1799(correct, stack.method_7947());
            }
        }
        if (stack.method_7909() instanceof SquiddyFurnacePolymerBlockItem) {
            String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return new class_1799(class_1802.field_8732, stack.method_7947());
            }
            class_1792 correct = class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
            // This works like the table branch but uses the furnace key and the "squiddy_furnace_"
            // prefix, with field_8732 as the vanilla fallback.
            if (correct != null && !correct.equals(class_1802.field_8162) && !correct.equals(stack.method_7909())) {
                return new class_1799(correct, stack.method_7947());
            }
        }
        if (stack.method_7909() instanceof SquiddyAxePolymerItem) {
            String desired = AccountVariantService.INSTANCE.squiddyAxeVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return vanillaFromSquiddyTool(stack, "_axe");
            }
            // The tool is tagged in place, and the same object is returned.
            SquiddyVariantNbt.tagSquiddyAxeForPlayer(stack, player);
            return stack;
        }
        if (stack.method_7909() instanceof SquiddyPickaxePolymerItem) {
            String desired = AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return vanillaFromSquiddyTool(stack, "_pickaxe");
            }
            SquiddyVariantNbt.tagSquiddyPickaxeForPlayer(stack, player);
            return stack;
        }

        // A null result means no replacement, so the original stack is kept.
        class_1799 replaced = replaceVanillaWithEquippedSquiddyIfNeeded(stack, player);
        return replaced != null ? replaced : stack;
    }

    /** Transform vanilla weapon/tool/table/furnace into the player's equipped Squiddy equivalent. */
    private static class_1799 replaceVanillaWithEquippedSquiddyIfNeeded(class_1799 stack, class_3222 player) {
        // Null is the "keep the original" signal to the caller, for bad input as well as for
        // unmatched items.
        if (stack == null || stack.method_7960() || player == null) {
            return null;
        }
        class_1792 vanilla = stack.method_7909();
        int count = stack.method_7947();

        // The first matching category wins, so a vanilla item is only tested against the axe and
        // pickaxe tiers if it is not a sword tier.
        SquiddySwordTier swordTier = tierFromVanillaItem(vanilla, SquiddySwordTier.values());
        if (swordTier != null) {
            String desired = AccountVariantService.INSTANCE.squiddySwordVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return null;
            }
            // The key is only checked for blank here; the path comes from the tier. A tier whose
            // pathSuffix is "iron" looks up "squiddy_iron_sword".
            class_1799 out = new class_1799(
                    class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_" + swordTier.pathSuffix() + "_sword")),
                    count);
            // Tool traits are copied from the vanilla stack, so the new Squiddy stack keeps that
            // data.
            SquiddySwordCraftHelper.copyToolTraitsOnto(stack, out);
            return out;
        }

        SquiddyAxeTier axeTier = tierFromVanillaItem(vanilla, SquiddyAxeTier.values());
        if (axeTier != null) {
            String desired = AccountVariantService.INSTANCE.squiddyAxeVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return null;
            }
            class_1799 out = new class_1799(
                    class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_" + axeTier.pathSuffix() + "_axe")),
                    count);
            SquiddySwordCraftHelper.copyToolTraitsOnto(stack, out);
            return out;
        }

        SquiddyPickaxeTier pickTier = tierFromVanillaItem(vanilla, SquiddyPickaxeTier.values());
        if (pickTier != null) {
            String desired = AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(
                    player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return null;
            }
            class_1799 out = new class_1799(
                    class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_" + pickTier.pathSuffix() + "_pickaxe")),
                    count);
            SquiddySwordCraftHelper.copyToolTraitsOnto(stack, out);
            return out;
        }

        if (vanilla == class_1802.field_8465) {
            String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return null;
            }
            // The key goes straight into the path, so a key of "oak" looks up
            // "squiddy_crafting_table_oak". A key that names no registered table gives the registry
            // default (air), and then the vanilla table is kept.
            class_1792 correct = class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
            // Only a real, non-field_8162 item replaces the table; otherwise null tells the caller
            // to keep the vanilla stack.
            return correct == null || correct.equals(class_1802.field_8162) ? null : new class_1799(correct, count);
        }
        if (vanilla == class_1802.field_8732) {
            String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
            if (desired == null || desired.isBlank()) {
                return null;
            }
            class_1792 correct = class_7923.field_41178.method_10223(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
            // The furnace uses the same rule as the table, with the furnace key and the
            // "squiddy_furnace_" path.
            return correct == null || correct.equals(class_1802.field_8162) ? null : new class_1799(correct, count);
        }
        return null;
    }

    /**
     * This accepts the tier array of any of the three tool enums. It returns the first tier (COPPER
     * aside) whose vanillaItemId() equals the string form of the item's registry id, or null if none does.
     */
    private static <T> T tierFromVanillaItem(class_1792 vanilla, T[] tiers) {
        if (vanilla == null || tiers == null) return null;
        // The comparison uses the full registry id string, namespace included, as produced by
        // String.valueOf.
        String id = String.valueOf(class_7923.field_41178.method_10221(vanilla));
        for (T t : tiers) {
            // COPPER borrows the iron item, which belongs to IRON.
            if (t == SquiddySwordTier.COPPER || t == SquiddyAxeTier.COPPER || t == SquiddyPickaxeTier.COPPER) continue;
            // The array holds a single enum type, so at most one of these three instanceof tests
            // can match a given element.
            if (t instanceof SquiddySwordTier sw && sw.vanillaItemId().equals(id)) return t;
            if (t instanceof SquiddyAxeTier ax && ax.vanillaItemId().equals(id)) return t;
            if (t instanceof SquiddyPickaxeTier px && px.vanillaItemId().equals(id)) return t;
        }
        return null;
    }

    /**
     * Squiddy tool while variant key is empty: return a vanilla tool stack.
     *
     * <p>{@code suffix} is {@code _sword}, {@code _axe} or {@code _pickaxe} (Squiddy registry paths end with these).</p>
     */
    private static class_1799 vanillaFromSquiddyTool(class_1799 squiddyStack, String suffix) {
        // The stack is returned unchanged whenever its id does not fit the expected pattern or no
        // vanilla item exists.
        if (squiddyStack == null || squiddyStack.method_7960()) {
            return squiddyStack;
        }
        String id = String.valueOf(class_7923.field_41178.method_10221(squiddyStack.method_7909()));
        if (id == null) {
            return squiddyStack;
        }
        // Only ids in the "squidserversitems" namespace that start with "squiddy_" and end with
        // the given suffix are converted.
        if (!id.startsWith("squidserversitems:squiddy_") || !id.endsWith(suffix)) {
            return squiddyStack;
        }
        // For "squidserversitems:squiddy_diamond_sword" with suffix "_sword", this takes "diamond"
        // and then looks up "minecraft:diamond_sword".
        String tier = id.substring("squidserversitems:squiddy_".length(), id.length() - suffix.length());
        class_1792 vanilla = class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", tier + suffix));
        // If there is no vanilla item by that name, or the lookup gives field_8162, the Squiddy
        // stack is kept rather than losing the item.
        if (vanilla != null && !vanilla.equals(class_1802.field_8162)) {
            class_1799 out = new class_1799(vanilla, squiddyStack.method_7947());
            SquiddySwordCraftHelper.copyToolTraitsOnto(squiddyStack, out);
            return out;
        }
        return squiddyStack;
    }
}
