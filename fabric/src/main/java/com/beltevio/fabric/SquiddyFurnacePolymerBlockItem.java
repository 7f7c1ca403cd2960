/*
 * Block item for the squiddy furnace, shown on the client as a vanilla furnace. Its display name,
 * item model and custom model data are all read per stack from SquiddyVariantNbt's visual key and
 * lit flag, so one registered item covers every variant. PolymerSquiddyStackNormalize then adjusts
 * the base client stack.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.fabric.compat.ItemSettingsCompat;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/** Squiddy furnace block item with Polymer model selection from {@link SquiddyVariantNbt}. */
public class SquiddyFurnacePolymerBlockItem extends PolymerBlockItem {
    /** Vanilla item the furnace block item is disguised as on the client. */
    public static final class_1792 CLIENT_DISGUISE_ITEM = class_1802.field_8732;

    /**
     * Delegates entirely to FabricFurnacePolymerCmd.
     */
    public static void registerPolymerModels() {
        FabricFurnacePolymerCmd.registerPolymerModels();
    }

    /**
     * A null key falls back to squid, and other keys are trimmed and lowercased, so " Royal " lit
     * gives squidserversitems:item/squiddy_furnace_royal_on. The furnace display items use this
     * helper too.
     */
    public static class_2960 modelForVariantKey(String key, boolean lit) {
        String k = key == null ? "squid" : key.trim().toLowerCase(Locale.ROOT);
        String path = "item/squiddy_furnace_" + k + (lit ? "_on" : "");
        return FabricIdentifiers.id("squidserversitems", path);
    }

    public static SquiddyFurnacePolymerBlockItem create(class_2248 fabricBlock, SquiddyFurnace furnace, class_2960 itemId) {
        // Builds default item settings with the item id attached and uses the vanilla furnace as
        // the client item.
        return new SquiddyFurnacePolymerBlockItem(fabricBlock, ItemSettingsCompat.withId(new class_1792.class_1793(), itemId), CLIENT_DISGUISE_ITEM);
    }

    public SquiddyFurnacePolymerBlockItem(class_2248 block, class_1792.class_1793 settings, class_1792 polymerItem) {
        super(block, settings, polymerItem);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return SquiddyVariantNbt.squiddyFurnaceDisplayName(stack);
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 itemStack, @Nullable PacketContext context) {
        String vk = SquiddyVariantNbt.squiddyFurnaceVisualKey(itemStack);
        boolean lit = SquiddyVariantNbt.squiddyFurnaceDisplayLit(itemStack);
        return modelForVariantKey(vk, lit);
    }

    /** Custom model data for the stack's furnace variant and lit state. */
    public int getPolymerCustomModelData(class_1799 itemStack, @Nullable class_3222 player) {
        String vk = SquiddyVariantNbt.squiddyFurnaceVisualKey(itemStack);
        // Passes cmdOrFallback the same key and lit state that getPolymerItemModel uses, which
        // keeps the model and the model data in step.
        return FabricFurnacePolymerCmd.cmdOrFallback(vk, SquiddyVariantNbt.squiddyFurnaceDisplayLit(itemStack));
    }

    @Override
    public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
        // Passes straight through to PolymerBlockItem.
        return super.getPolymerItemStack(itemStack, tooltipType, context);
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        // Passes the outgoing client stack out, together with the server stack, to
        // PolymerSquiddyStackNormalize. Nothing is returned, so any change has to be made on out
        // itself.
        PolymerSquiddyStackNormalize.applyToPolymerBaseStack(out, stack);
    }
}
