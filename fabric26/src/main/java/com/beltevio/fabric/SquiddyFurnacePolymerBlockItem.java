/*
 * Polymer block item for the furnace variants: clients receive a plain furnace stack carrying
 * custom model data and a translated name picked by the variant key. getPolymerItemStack builds
 * that stack from scratch, and modifyBasePolymerItemStack stamps the same model data and name onto
 * a stack Polymer has already prepared, keeping the original count.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat26;
import com.beltevio.fabric.compat.CustomNameCompat26;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class SquiddyFurnacePolymerBlockItem extends PolymerBlockItem {
    private final String variantKey;

    public SquiddyFurnacePolymerBlockItem(Block block, Item.Properties settings, Item clientDisguiseItem, String variantKey) {
        super(block, settings, clientDisguiseItem);
        // A null key falls back to "squid"; any other key is trimmed and lower-cased before it is
        // used in the model data and translation keys.
        this.variantKey = variantKey == null ? "squid" : variantKey.trim().toLowerCase(Locale.ROOT);
    }

    @Override
    public ItemStack getPolymerItemStack(ItemStack itemStack, TooltipFlag tooltipFlag, @Nullable PacketContext context, HolderLookup.Provider lookup) {
        int count = 1;
        // The count never drops below one, so an empty or zero-count stack still shows as one
        // furnace.
        try { if (itemStack != null) count = Math.max(1, itemStack.getCount()); } catch (Throwable ignored) {}
        ItemStack out = new ItemStack(Items.FURNACE, count);
        // The model data is always requested with false as the second argument, both here and in
        // modifyBasePolymerItemStack.
        CustomModelDataCompat26.set(out, FabricSquiddyModelData26.furnace(variantKey, false));
        CustomNameCompat26.set(out, Component.translatable("block.squidserversitems.squiddy_furnace_" + variantKey));
        return out;
    }

    @Override
    public void modifyBasePolymerItemStack(ItemStack baseStack, ItemStack originalStack, @Nullable PacketContext context, HolderLookup.Provider lookup) {
        try {
            if (baseStack == null) return;
            try { if (originalStack != null) baseStack.setCount(originalStack.getCount()); } catch (Throwable ignored) {}
            // Stripping happens before the model data and name are set, so those are written last.
            PolymerSquiddyStackNormalize26.stripCustomDataOnly(baseStack);
            CustomModelDataCompat26.set(baseStack, FabricSquiddyModelData26.furnace(variantKey, false));
            CustomNameCompat26.set(baseStack, Component.translatable("block.squidserversitems.squiddy_furnace_" + variantKey));
        } catch (Throwable ignored) {}
    }
}
