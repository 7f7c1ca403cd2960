/*
 * Polymer block item for the crafting-table variants: clients receive a stack of the crafting
 * table constant that carries custom model data and a translated name chosen by the variant key.
 * getPolymerItemStack builds that stack from scratch, and modifyBasePolymerItemStack applies the
 * same model data and name to a stack Polymer has already built.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat26;
import com.beltevio.fabric.compat.CustomNameCompat26;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class SquiddyCraftingTablePolymerBlockItem extends PolymerBlockItem {
    private final String variantKey;
    /**
     * getPolymerItemStack always uses this constant, whatever disguise item was passed to the
     * constructor.
     */
    public static final Item CLIENT_DISGUISE_ITEM = Items.CRAFTING_TABLE;

    public SquiddyCraftingTablePolymerBlockItem(Block block, Item.Properties settings, Item clientDisguiseItem, String variantKey) {
        super(block, settings, clientDisguiseItem);
        // A null key becomes "squid"; any other key is trimmed and lower-cased, so " Blue " gives
        // the name key suffix "blue".
        this.variantKey = variantKey == null ? "squid" : variantKey.trim().toLowerCase(Locale.ROOT);
    }

    /** No custom item model is sent; the client stack relies on custom model data instead. */
    @Override
    @Nullable
    public Identifier getPolymerItemModel(ItemStack itemStack, @Nullable PacketContext context) {
        return null;
    }

    @Override
    public ItemStack getPolymerItemStack(ItemStack itemStack, TooltipFlag tooltipFlag, @Nullable PacketContext context, HolderLookup.Provider lookup) {
        int count = 1;
        // The count is clamped to at least one, so a zero-count stack is still sent as a single
        // item.
        try { if (itemStack != null) count = Math.max(1, itemStack.getCount()); } catch (Throwable ignored) {}
        ItemStack out = new ItemStack(CLIENT_DISGUISE_ITEM, count);
        CustomModelDataCompat26.set(out, FabricSquiddyModelData26.craftingTableItem(variantKey));
        CustomNameCompat26.set(out, Component.translatable("block.squidserversitems.squiddy_crafting_table_" + variantKey));
        return out;
    }

    @Override
    public void modifyBasePolymerItemStack(ItemStack baseStack, ItemStack originalStack, @Nullable PacketContext context, HolderLookup.Provider lookup) {
        try {
            if (baseStack == null) return;
            // The count copy and the strip both run before the model data and name are set, so
            // those two are applied last; any failure is swallowed, which can leave the base stack
            // partly changed.
            try { if (originalStack != null) baseStack.setCount(originalStack.getCount()); } catch (Throwable ignored) {}
            PolymerSquiddyStackNormalize26.stripCustomDataOnly(baseStack);
            CustomModelDataCompat26.set(baseStack, FabricSquiddyModelData26.craftingTableItem(variantKey));
            CustomNameCompat26.set(baseStack, Component.translatable("block.squidserversitems.squiddy_crafting_table_" + variantKey));
        } catch (Throwable ignored) {}
    }
}
