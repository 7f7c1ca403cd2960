package com.beltevio.fabric;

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
import net.minecraft.class_3222;
import net.minecraft.class_4862;
import net.minecraft.class_7923;

/** Swaps and tags Squiddy stacks ({@link SquiddyCraftingTablePolymerBlockItem} and others) to the player's account variant. */
public final class SquiddyVariantSync {

	private SquiddyVariantSync() {}

	/**
	 * Rewrites every slot of inv and then ender, then fixes the open screen. Inventory slots come
	 * first because replacing them does not reach an open screen's result slot.
	 */
	public static void refreshFromAccount(class_3222 player) {
		class_1661 inv = player.method_31548();
		for (int i = 0; i < inv.method_5439(); i++) {
			class_1799 s = inv.method_5438(i);
			// Every slot is written back, even unchanged ones. The helper returns either the same
			// stack, possibly tagged in place, or a new stack of the variant item.
			inv.method_5447(i, replaceSquiddyTableIfNeeded(s, player));
		}
		class_1730 ender = player.method_7274();
		for (int i = 0; i < ender.method_5439(); i++) {
			class_1799 s = ender.method_5438(i);
			ender.method_5447(i, replaceSquiddyTableIfNeeded(s, player));
		}
		refreshOpenSquiddyScreens(player);
	}

	/** Inventory replacement does not touch an open screen's result slot; re-applies the variant there. */
	private static void refreshOpenSquiddyScreens(class_3222 player) {
		// Only runs for a server-side player. Client-side players are left untouched.
		if (WorldClientCompat.isClient(player)) {
			return;
		}
		class_1703 sh = player.field_7512;
		// Only a class_1714 handler gets its result slot swapped here. A class_4862 handler has
		// its own method_24928 called instead.
		if (sh instanceof class_1714 csh) {
			tryApplyVariantToOpenCraftingResult(player, csh);
		} else if (sh instanceof class_4862 ssh) {
			ssh.method_24928();
		}
	}

	/**
	 * Swaps the result slot's item for the account's variant and keeps the count. Any Throwable is
	 * swallowed, so a screen refresh never interrupts the inventory refresh that called it.
	 */
	private static void tryApplyVariantToOpenCraftingResult(class_3222 player, class_1714 csh) {
		if (player == null || csh == null) {
			return;
		}
		try {
			int resultIdx = craftingResultSlotIndex(csh);
			// Also catches the -1 returned when the handler has no class_1734 slot.
			if (resultIdx < 0 || resultIdx >= csh.field_7761.size()) {
				return;
			}
			class_1735 outSlot = csh.method_7611(resultIdx);
			if (outSlot == null) {
				return;
			}
			class_1799 out = outSlot.method_7677();
			if (out == null || out.method_7960()) {
				return;
			}
			if (out.method_7909() instanceof SquiddyCraftingTablePolymerBlockItem) {
				String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
				class_1792 correct = (class_1792) class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
				// A lookup that yields null or field_8162 counts as no variant and leaves the slot
				// as is. The new stack is built from the item and count only.
				if (correct != null && !correct.equals(class_1802.field_8162) && !out.method_31574(correct)) {
					outSlot.method_53512(new class_1799(correct, out.method_7947()));
				}
				return;
			}
			if (out.method_7909() instanceof SquiddyFurnacePolymerBlockItem) {
				String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
				class_1792 correct = (class_1792) class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
				if (correct != null && !correct.equals(class_1802.field_8162) && !out.method_31574(correct)) {
					outSlot.method_53512(new class_1799(correct, out.method_7947()));
				}
			}
		} catch (Throwable ignored) {
			// Best effort; failures are ignored.
		}
	}

	/**
	 * Returns the index of the first class_1734 slot in field_7761, or -1 when there is none.
	 */
	private static int craftingResultSlotIndex(class_1714 csh) {
		for (int i = 0; i < csh.field_7761.size(); i++) {
			if (csh.method_7611(i) instanceof class_1734) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Table and furnace stacks are swapped for a new stack of the variant item with the same
	 * count. Sword, axe and pickaxe stacks are tagged in place and returned as they are. Empty
	 * stacks are returned unchanged.
	 */
	private static class_1799 replaceSquiddyTableIfNeeded(class_1799 stack, class_3222 player) {
		if (stack.method_7960()) {
			return stack;
		}
		if (stack.method_7909() instanceof SquiddySwordPolymerItem) {
			SquiddyVariantNbt.tagSquiddySwordForPlayer(stack, player);
			return stack;
		}
		if (stack.method_7909() instanceof SquiddyCraftingTablePolymerBlockItem) {
			// The id is "squiddy_crafting_table_" plus the key, so a key k looks up
			// "squiddy_crafting_table_k".
			String desired = AccountVariantService.INSTANCE.variantKey(player.method_5667(), player.method_5477().getString());
			class_1792 correct = (class_1792) class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_crafting_table_" + desired));
			if (correct != null && !correct.equals(class_1802.field_8162) && !correct.equals(stack.method_7909())) {
				return new class_1799(correct, stack.method_7947());
			}
		}
		if (stack.method_7909() instanceof SquiddyFurnacePolymerBlockItem) {
			String desired = AccountVariantService.INSTANCE.squiddyFurnaceVariantKey(player.method_5667(), player.method_5477().getString());
			class_1792 correct = (class_1792) class_7923.field_41178.method_63535(FabricIdentifiers.engineRegistryId("squiddy_furnace_" + desired));
			if (correct != null && !correct.equals(class_1802.field_8162) && !correct.equals(stack.method_7909())) {
				return new class_1799(correct, stack.method_7947());
			}
		}
		if (stack.method_7909() instanceof SquiddyAxePolymerItem) {
			SquiddyVariantNbt.tagSquiddyAxeForPlayer(stack, player);
			return stack;
		}
		if (stack.method_7909() instanceof SquiddyPickaxePolymerItem) {
			SquiddyVariantNbt.tagSquiddyPickaxeForPlayer(stack, player);
			return stack;
		}
		return stack;
	}
}
