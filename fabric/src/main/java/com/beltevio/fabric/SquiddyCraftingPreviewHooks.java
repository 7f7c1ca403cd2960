/*
 * Rewrites a crafting result so it becomes the item of the player's selected Squiddy variant.
 * applyVariantToCraftingResult reads result slot 0, passes it through adjustCraftingResultStack
 * and writes back only when a different stack object comes out. adjustCraftingResultStack runs the
 * vanilla sword, axe, pickaxe, crafting table and furnace swap first. It then runs the marked-CMD
 * and Polymer block item swap on that result, and finally tags and normalizes the stack. Each swap
 * builds a registry id, looks it up, and returns the input stack unchanged when the lookup gives
 * null, the field_8162 item, or the item the stack already is.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyPickaxeTier;
import com.beltevio.enginecore.SquiddySwordTier;
import com.beltevio.fabric.compat.CustomModelDataCompat;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.class_1731;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Swaps preview / live crafting results to the player's selected Squiddy variant: vanilla sword, axe and pickaxe
 * tiers, crafting tables and furnaces, plus CMD-marked and Polymer Squiddy crafting table / furnace results.
 */
public final class SquiddyCraftingPreviewHooks {
	private SquiddyCraftingPreviewHooks() {}

	/** Custom model data range used for engine-marked crafting outputs. */
	private static boolean isMarkedSquiddyCmd(int cmd) {
		// Covers 190000 to 190599; the crafting table and furnace ranges below both lie inside it,
		// so a value must pass this check before either of them is tried.
		return cmd >= 190000 && cmd < 190600;
	}

	private static boolean isMarkedSquiddyCraftingTableCmd(int cmd) {
		// Exactly three values: 190100, 190101 and 190102.
		return cmd >= 190100 && cmd < 190103;
	}

	private static boolean isMarkedSquiddyFurnaceCmd(int cmd) {
		// Exactly six values: 190500 through 190505.
		return cmd >= 190500 && cmd < 190506;
	}

	/** Replaces the craft-slot result with the variant-adjusted stack when it differs. */
	public static void applyVariantToCraftingResult(class_3222 player, class_1731 resultInventory) {
		// Slot 0 is the only slot read or written; an empty result is left alone.
		class_1799 out = resultInventory.method_5438(0);
		if (out.method_7960()) {
			return;
		}
		class_1799 adjusted = adjustCraftingResultStack(player, out);
		// Identity comparison works because every swap returns the very same object when nothing
		// changes. Tagging and normalizing run on that object too, so the slot's stack may be
		// changed in place even when nothing is written back.
		if (adjusted != out) {
			resultInventory.method_5447(0, adjusted);
		}
	}

	/**
	 * Applies the vanilla and Squiddy result swaps, then tags the preview and normalizes stackable Squiddy stacks
	 * via {@link PolymerSquiddyStackNormalize}.
	 */
	public static class_1799 adjustCraftingResultStack(class_3222 player, class_1799 out) {
		if (out == null || out.method_7960()) {
			return out;
		}
		class_1799 adjusted = replaceVanillaToolOrBlockResultIfNeeded(player, out);
		// The second swap works on the first swap's output, so a crafting table or furnace that
		// the first pass left alone still gets its marked-CMD and Polymer checks.
		adjusted = replaceSquiddyCraftingOrFurnaceResultIfNeeded(player, adjusted);
		// The return values of these two calls are not used, so their effect has to land on the
		// stack passed in; empty results skip both.
		if (!adjusted.method_7960()) {
			SquiddyVariantNbt.tagCraftPreviewIfSquiddy(adjusted, player);
			PolymerSquiddyStackNormalize.normalizeStackableSquiddyServerStack(adjusted);
		}
		return adjusted;
	}

	/**
	 * Swaps vanilla sword / axe / pickaxe tier, crafting table and furnace results to the matching Squiddy item
	 * when the player has a variant selected.
	 */
	private static class_1799 replaceVanillaToolOrBlockResultIfNeeded(class_3222 player, class_1799 out) {
		// Without a player no variant can be read, so the stack passes through.
		if (player == null || out == null || out.method_7960()) {
			return out;
		}
		// The item's registry id as a string, compared against each tier's vanillaItemId() in the
		// loops below.
		String outId = String.valueOf(class_7923.field_41178.method_10221(out.method_7909()));
		// The first matching tier ends the method on every path, so at most one tier across the
		// three loops is ever acted on, and the crafting table and furnace checks are then
		// skipped.
		for (SquiddySwordTier t : SquiddySwordTier.values()) {
			// COPPER borrows the iron item, which belongs to IRON.
			if (t == SquiddySwordTier.COPPER || !t.vanillaItemId().equals(outId)) {
				continue;
			}
			// The key is only tested for presence; unlike the table and furnace ids below, the
			// tool id is built from the tier, not from the key.
			String desired = AccountVariantService.INSTANCE.squiddySwordVariantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			// For example, a tier whose pathSuffix() is iron yields squiddy_iron_sword in the
			// engine namespace.
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_" + t.pathSuffix() + "_sword"));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			// The count is kept, and copyToolTraitsOnto carries the original tool's traits over to
			// the new stack.
			class_1799 squiddy = new class_1799(correct, out.method_7947());
			SquiddySwordCraftHelper.copyToolTraitsOnto(out, squiddy);
			return squiddy;
		}
		for (SquiddyAxeTier t : SquiddyAxeTier.values()) {
			// COPPER borrows the iron item, which belongs to IRON.
			if (t == SquiddyAxeTier.COPPER || !t.vanillaItemId().equals(outId)) {
				continue;
			}
			String desired = AccountVariantService.INSTANCE.squiddyAxeVariantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_" + t.pathSuffix() + "_axe"));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			class_1799 squiddy = new class_1799(correct, out.method_7947());
			SquiddySwordCraftHelper.copyToolTraitsOnto(out, squiddy);
			return squiddy;
		}
		for (SquiddyPickaxeTier t : SquiddyPickaxeTier.values()) {
			// COPPER borrows the iron item, which belongs to IRON.
			if (t == SquiddyPickaxeTier.COPPER || !t.vanillaItemId().equals(outId)) {
				continue;
			}
			String desired = AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_" + t.pathSuffix() + "_pickaxe"));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			class_1799 squiddy = new class_1799(correct, out.method_7947());
			SquiddySwordCraftHelper.copyToolTraitsOnto(out, squiddy);
			return squiddy;
		}
		// For the crafting table the key itself is part of the id, so a key of royal looks up
		// squiddy_crafting_table_royal. The plain variantKey is used here, while the furnace uses
		// squiddyFurnaceVariantKey.
		if (out.method_31574(class_1802.field_8465)) {
			String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			// Block results keep only the item and count; no traits are copied, unlike the tool
			// branches.
			return new class_1799(correct, out.method_7947());
		}
		if (out.method_31574(class_1802.field_8732)) {
			String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			return new class_1799(correct, out.method_7947());
		}
		return out;
	}

	/**
	 * CMD-marked vanilla crafting table / furnace results and Squiddy Polymer crafting table / furnace block items,
	 * swapped to the player's selected variant.
	 */
	public static class_1799 replaceSquiddyCraftingOrFurnaceResultIfNeeded(class_3222 player, class_1799 out) {
		// Unlike the Polymer branches below, the marked branches do not check the key for null or
		// blank before building the id.
		if (out.method_31574(class_1802.field_8465) || out.method_31574(class_1802.field_8732)) {
			// A stack without model data reads as -1, which falls outside the marked range.
			int cmd = CustomModelDataCompat.get(out, -1);
			if (isMarkedSquiddyCmd(cmd)) {
				// A marked stack whose CMD fits neither sub-range, such as a crafting table with
				// 190500, falls through to the instanceof checks below and then to the final
				// return.
				if (out.method_31574(class_1802.field_8465) && isMarkedSquiddyCraftingTableCmd(cmd)) {
					String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
					class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
					if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
						return out;
					}
					return new class_1799(correct, out.method_7947());
				}
				if (out.method_31574(class_1802.field_8732) && isMarkedSquiddyFurnaceCmd(cmd)) {
					String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
					class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
					if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
						return out;
					}
					return new class_1799(correct, out.method_7947());
				}
			}
		}
		// Stacks that are already Squiddy Polymer tables are switched to the current variant; the
		// same-item check keeps a stack that already matches from being rebuilt.
		if (out.method_7909() instanceof SquiddyCraftingTablePolymerBlockItem) {
			String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			return new class_1799(correct, out.method_7947());
		}
		if (out.method_7909() instanceof SquiddyFurnacePolymerBlockItem) {
			String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
			if (desired == null || desired.isBlank()) {
				return out;
			}
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || out.method_31574(correct)) {
				return out;
			}
			return new class_1799(correct, out.method_7947());
		}
		return out;
	}
}
