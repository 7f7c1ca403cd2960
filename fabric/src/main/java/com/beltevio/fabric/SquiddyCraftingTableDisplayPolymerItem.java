/*
 * Registers three display-only crafting table items, one for each of the variant keys squid, royal
 * and paper, and hands out stacks of them. ITEMS is indexed through variantIndex and filled by
 * registerOne. stack() falls back to a vanilla crafting table carrying the variant's model data
 * while a slot is still empty. Clients are always sent a vanilla crafting table, with model data
 * from SquiddyModelData.craftingTableItem for the item's own variant key.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.compat.ItemSettingsCompat;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/** Display-only Squiddy crafting table item (plain item, not a block item), shown to clients as a vanilla crafting table. */
public final class SquiddyCraftingTableDisplayPolymerItem extends class_1792 implements PolymerItem {
	/**
	 * Slot 0 holds squid, 1 holds royal, 2 holds paper; a slot stays null until registerOne fills
	 * it.
	 */
	public static final class_1792[] ITEMS = new class_1792[3];

	private final String variantKey;

	private SquiddyCraftingTableDisplayPolymerItem(class_1792.class_1793 settings, String variantKey) {
		super(settings);
		this.variantKey = variantKey;
	}

	public static void registerAll() {
		registerOne("squid");
		registerOne("royal");
		registerOne("paper");
	}

	private static void registerOne(String variantKey) {
		int vi = variantIndex(variantKey);
		// Makes repeated registerAll calls skip variants whose slot is already filled.
		if (ITEMS[vi] != null) {
			return;
		}
		String path = "crafting_table_display_" + variantKey;
		// For example, paper yields squidserversitems:crafting_table_display_paper.
		class_2960 id = FabricIdentifiers.id("squidserversitems", path);
		class_1792 item = class_2378.method_10230(
			class_7923.field_41178,
			id,
			new SquiddyCraftingTableDisplayPolymerItem(ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id), variantKey)
		);
		ITEMS[vi] = item;
	}

	public static class_1799 stack(String variantKey) {
		// The key is trimmed and lowercased before indexing, so " Royal " gives 1 and null gives
		// 0. The fallback below passes the raw, unnormalized key to craftingTableItem.
		int vi = variantIndex(variantKey != null ? variantKey.trim().toLowerCase(Locale.ROOT) : "");
		class_1792 item = ITEMS[vi];
		if (item != null) {
			return new class_1799(item);
		}
		// Not registered yet: fall back to a vanilla crafting table carrying the variant's model data.
		class_1799 vanilla = class_1802.field_8465.method_7854();
		int cmd = SquiddyModelData.craftingTableItem(variantKey);
		Polymer1213CmdToolStacks.applyCmdAndFixItemModel(vanilla, cmd, class_7923.field_41178.method_10221(class_1802.field_8465));
		return vanilla;
	}

	/**
	 * Every key other than royal and paper, including squid and the empty string, maps to slot 0.
	 */
	private static int variantIndex(String k) {
		return switch (k) {
			case "royal" -> 1;
			case "paper" -> 2;
			default -> 0;
		};
	}

	@Override
	public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
		return class_1802.field_8465;
	}

	@Override
	public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
		// The base Polymer stack is built first, then the variant model data is written onto it.
		class_1799 out = PolymerItem.super.getPolymerItemStack(itemStack, tooltipType, context);
		modifyBasePolymerItemStack(out, itemStack, context);
		return out;
	}

	@Override
	public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, @Nullable PacketContext context) {
		// The model data comes from the variant key fixed at construction, not from anything
		// stored on the stack.
		int cmd = SquiddyModelData.craftingTableItem(variantKey);
		Polymer1213CmdToolStacks.applyCmdAndFixItemModel(out, cmd, class_7923.field_41178.method_10221(class_1802.field_8465));
	}
}
