/*
 * Registers six server-side furnace display items, one per variant (squid, royal, paper) and lit
 * state, and keeps them in ITEMS so stack() can hand out the matching item; registerAll must run
 * before stack() for those items to be returned. Each item is sent to clients as a plain vanilla
 * furnace stack that carries the variant's custom model data from SquiddyModelData and the
 * furnace's own item_model component. If stack() runs before registration, it builds that same
 * furnace stack itself. Both build paths pass the result to PolymerItemDispLog's anomaly check and
 * sampled output.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.compat.CustomModelDataCompat;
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
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Server-side placeholder items for furnace display variants. On the client they present as a vanilla furnace
 * item with the vanilla furnace {@code item_model} and the variant's custom model data.
 */
public final class SquiddyFurnaceDisplayPolymerItem extends class_1792 implements PolymerItem {
    /** [variantKey: squid|royal|paper][lit 0|1] */
    public static final class_1792[][] ITEMS = new class_1792[3][2];

    /**
     * Both fields are fixed per item at registration and both feed SquiddyModelData.furnace and
     * the model id, so each of the six items always shows one look.
     */
    private final String variantKey;
    private final boolean lit;

    private SquiddyFurnaceDisplayPolymerItem(class_1792.class_1793 settings, String variantKey, boolean lit) {
        super(settings);
        this.variantKey = variantKey;
        this.lit = lit;
    }

    public static void registerAll() {
        registerOne("squid", false);
        registerOne("royal", false);
        registerOne("paper", false);
        registerOne("squid", true);
        registerOne("royal", true);
        registerOne("paper", true);
    }

    /**
     * Unknown keys fall into squid slot 0, the same as in stack(). The null check makes a repeated
     * registerAll do nothing, so no id is registered twice.
     */
    private static void registerOne(String variantKey, boolean lit) {
        int vi =
                switch (variantKey) {
                    case "royal" -> 1;
                    case "paper" -> 2;
                    default -> 0;
                };
        int litI = lit ? 1 : 0;
        if (ITEMS[vi][litI] != null) {
            return;
        }
        // For example, paper lit gives furnace_display_paper_on, and paper unlit gives
        // furnace_display_paper.
        String path = "furnace_display_" + variantKey + (lit ? "_on" : "");
        class_2960 id = FabricIdentifiers.id("squidserversitems", path);
        // Each item has a max stack size of 1, and ItemSettingsCompat.withId attaches the id to
        // the settings before the item is constructed.
        class_1792 item = class_2378.method_10230(
                class_7923.field_41178,
                id,
                new SquiddyFurnaceDisplayPolymerItem(ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id), variantKey, lit));
        ITEMS[vi][litI] = item;
    }

    public static class_1799 stack(String variantKey, boolean lit) {
        // Null becomes the empty key and, like any unrecognised key, lands on squid. A key of "
        // Royal " is trimmed and lowercased to royal, which is slot 1.
        String k = variantKey == null ? "" : variantKey.trim().toLowerCase(Locale.ROOT);
        int vi =
                switch (k) {
                    case "royal" -> 1;
                    case "paper" -> 2;
                    default -> 0;
                };
        int litI = lit ? 1 : 0;
        class_1792 it = ITEMS[vi][litI];
        if (it != null) {
            return new class_1799(it);
        }
        // This is reached only while the slot is still empty, which means before registerAll. The
        // caller then gets a vanilla furnace item, not a display item.
        class_1799 s = class_1802.field_8732.method_7854();
        int cmd = SquiddyModelData.furnace(variantKey, lit);
        s = CustomModelDataCompat.with(s, cmd);
        applyVanillaFurnaceItemModel(s);
        class_2960 modelId = class_7923.field_41178.method_10221(class_1802.field_8732);
        FabricSquiddyMiningController.PolymerItemDispLog.warnAnomaly(
                "furnaceDisplay.stackFallback", s, cmd, modelId);
        FabricSquiddyMiningController.PolymerItemDispLog.sampleOut(
                "furnaceDisplay.stackFallback", s, cmd, modelId, 40);
        return s;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return class_1802.field_8732;
    }

    /** Emits a fresh vanilla furnace stack carrying this variant's custom model data. */
    @Override
    public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
        // The incoming itemStack is not read, so its count and components do not reach the client.
        int cmd = SquiddyModelData.furnace(variantKey, lit);
        class_1799 s = class_1802.field_8732.method_7854();
        s = CustomModelDataCompat.with(s, cmd);
        applyVanillaFurnaceItemModel(s);
        class_2960 modelId = class_7923.field_41178.method_10221(class_1802.field_8732);
        FabricSquiddyMiningController.PolymerItemDispLog.warnAnomaly(
                "furnaceDisplay.getPolymerItemStack", s, cmd, modelId);
        FabricSquiddyMiningController.PolymerItemDispLog.sampleOut(
                "furnaceDisplay.getPolymerItemStack", s, cmd, modelId, 40);
        return s;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 itemStack, @Nullable PacketContext context) {
        // Names the squiddy_furnace item model through the block item's helper, separate from the
        // vanilla item_model component set in getPolymerItemStack.
        return SquiddyFurnacePolymerBlockItem.modelForVariantKey(variantKey, lit);
    }

    private static void applyVanillaFurnaceItemModel(class_1799 stack) {
        // Null or empty stacks are returned untouched.
        if (stack == null || stack.method_7960()) {
            return;
        }
        // Points item_model at the vanilla furnace's registry id.
        stack.method_57379(
                class_9334.field_54199,
                class_7923.field_41178.method_10221(class_1802.field_8732));
    }
}
