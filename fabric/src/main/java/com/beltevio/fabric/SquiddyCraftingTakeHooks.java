/*
 * Runs when a crafting output is taken on the server. For marked vanilla crafting tables and
 * furnaces and for Squiddy Polymer table and furnace items, it rebuilds the stack as the item of
 * the player's selected variant. Every non-empty result then goes through finishTakenStack for
 * normalization. Unlike the preview hooks, it leaves vanilla tools and unmarked tables and
 * furnaces as they are, and it does no preview tagging.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat;
import com.beltevio.fabric.compat.WorldClientCompat;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Swaps taken crafting outputs to the player's selected variant for CMD-marked vanilla crafting tables / furnaces
 * and Squiddy Polymer crafting table / furnace block items. Unmarked vanilla outputs keep their item.
 */
public final class SquiddyCraftingTakeHooks {
	private SquiddyCraftingTakeHooks() {}

	/** Custom model data range used for engine-marked crafting outputs. */
	private static boolean isMarkedSquiddyCmd(int cmd) {
		// Covers 190000 to 190599; the table and furnace ranges below both lie inside it.
		return cmd >= 190000 && cmd < 190600;
	}

	private static boolean isMarkedSquiddyCraftingTableCmd(int cmd) {
		// Exactly three values: 190100 to 190102.
		return cmd >= 190100 && cmd < 190103;
	}

	private static boolean isMarkedSquiddyFurnaceCmd(int cmd) {
		// Exactly six values: 190500 to 190505.
		return cmd >= 190500 && cmd < 190506;
	}

	/** Applies {@link PolymerSquiddyStackNormalize} to the taken stack. */
	private static class_1799 finishTakenStack(class_3222 sp, class_1799 out) {
		if (out == null || out.method_7960()) {
			return out;
		}
		// Works on the stack in place and returns the same reference.
		PolymerSquiddyStackNormalize.normalizeStackableSquiddyServerStack(out);
		return out;
	}

	/** Server side only; client calls and non-server players get the stack back unchanged. */
	public static class_1799 applyVariantToTakenCraftingOutput(class_1799 stack, class_1657 player) {
		// Client-side calls are checked first, so only the server ever rewrites the taken stack.
		if (stack == null || stack.method_7960() || WorldClientCompat.isClient(player)) {
			return stack;
		}
		if (!(player instanceof class_3222 sp)) {
			return stack;
		}
		// A missing model data value reads as -1, which fails the marked range check.
		if (stack.method_31574(class_1802.field_8465) || stack.method_31574(class_1802.field_8732)) {
			int cmd = CustomModelDataCompat.get(stack, -1);
			if (isMarkedSquiddyCmd(cmd)) {
				if (stack.method_31574(class_1802.field_8465) && isMarkedSquiddyCraftingTableCmd(cmd)) {
					String desired = AccountVariantService.INSTANCE.variantKey(sp.method_5667(), sp.method_5477().getString());
					class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
					// There is no same-item check in the marked branches, so a hit always builds a
					// fresh stack with only the item and count; the original's model data mark is
					// not copied over.
					if (correct == null || correct.equals(class_1802.field_8162)) {
						return finishTakenStack(sp, stack);
					}
					return finishTakenStack(sp, new class_1799(correct, stack.method_7947()));
				}
				if (stack.method_31574(class_1802.field_8732) && isMarkedSquiddyFurnaceCmd(cmd)) {
					String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(sp.method_5667(), sp.method_5477().getString());
					class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
					if (correct == null || correct.equals(class_1802.field_8162)) {
						return finishTakenStack(sp, stack);
					}
					return finishTakenStack(sp, new class_1799(correct, stack.method_7947()));
				}
			}
		}
		// The key is not checked for null or blank here, unlike in the preview hooks.
		if (stack.method_7909() instanceof SquiddyCraftingTablePolymerBlockItem) {
			String desired = AccountVariantService.INSTANCE.variantKey(sp.method_5667(), sp.method_5477().getString());
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || stack.method_31574(correct)) {
				return finishTakenStack(sp, stack);
			}
			return finishTakenStack(sp, new class_1799(correct, stack.method_7947()));
		}
		if (stack.method_7909() instanceof SquiddyFurnacePolymerBlockItem) {
			String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(sp.method_5667(), sp.method_5477().getString());
			class_1792 correct = class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
			if (correct == null || correct.equals(class_1802.field_8162) || stack.method_31574(correct)) {
				return finishTakenStack(sp, stack);
			}
			return finishTakenStack(sp, new class_1799(correct, stack.method_7947()));
		}
		// Everything else, unmarked vanilla tables and furnaces included, keeps its item and is
		// only normalized.
		return finishTakenStack(sp, stack);
	}
}
