/*
 * Block item for the Squiddy crafting table that is sent to clients as a vanilla crafting table.
 * Its display name and its model data variant are both read from each stack through
 * SquiddyVariantNbt, so stacks of one item can look different. getPolymerItemStack builds the base
 * stack and then runs modifyBasePolymerItemStack, which normalizes it and writes the model data.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyModelData;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/** Polymer block item for the Squiddy crafting table; shown to clients as a vanilla crafting table with the variant's model data. */
public class SquiddyCraftingTablePolymerBlockItem extends PolymerBlockItem {
	public static final class_1792 CLIENT_DISGUISE_ITEM = class_1802.field_8465;

	public static void registerPolymerModels() {
	}

	/**
	 * For example, the key royal gives squidserversitems:item/squiddy_crafting_table_item_royal.
	 */
	public static class_2960 modelForVariantKey(String key) {
		return FabricIdentifiers.id(
			"squidserversitems",
			"item/squiddy_crafting_table_item_" + key
		);
	}

	public SquiddyCraftingTablePolymerBlockItem(class_2248 block, class_1792.class_1793 settings, class_1792 polymerItem, class_2960 customModel) {
		super(block, settings, polymerItem);
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		// The name is worked out from each stack, so two stacks of this item can show different
		// names.
		return SquiddyVariantNbt.squiddyCraftingTableDisplayName(stack);
	}

	@Override
	public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
		class_1799 out = super.getPolymerItemStack(itemStack, tooltipType, context);
		modifyBasePolymerItemStack(out, itemStack, context);
		return out;
	}

	@Override
	public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
		// Normalization runs first; the model data and item model are written after it.
		PolymerSquiddyStackNormalize.applyToPolymerBaseStack(out, stack);
		// The variant comes from the stack itself, unlike the display item, which uses a fixed
		// key.
		String vk = SquiddyVariantNbt.squiddyCraftingTableVisualKey(stack);
		int cmd = SquiddyModelData.craftingTableItem(vk);
		Polymer1213CmdToolStacks.applyCmdAndFixItemModel(out, cmd, class_7923.field_41178.method_10221(class_1802.field_8465));
	}
}
