package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.compat.CustomModelDataCompat;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Crack overlay item for one of the stages 0..9, shown to clients as a vanilla item
 * with custom model data 190900 + stage.
 */
public final class SquiddyCrackOverlayPolymerItem extends class_1792 implements PolymerItem {

    private final int stage;
    /**
     * One slot per stage 0..9, filled at start by SquidServersItems.
     */
    public static final class_1792[] ITEMS = new class_1792[10];

    public SquiddyCrackOverlayPolymerItem(class_1792.class_1793 settings, int stage0to9) {
        super(settings);
        // Stage is clamped: -3 becomes 0, and 12 becomes 9.
        this.stage = Math.max(0, Math.min(9, stage0to9));
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return class_1802.field_8407;
    }

    /**
     * One model per stage, e.g. stage 3 uses item/crack_overlay_stage_3.
     */
    public class_2960 getPolymerItemModel(class_1799 itemStack, @Nullable PacketContext context) {
        return FabricIdentifiers.id("squidserversitems", "item/crack_overlay_stage_" + stage);
    }

    @Override
    public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
        // E.g. stage 4 gives 190904.
        int cmd = SquiddyModelData.crackOverlay(stage);
        // Built fresh each time, so nothing from the incoming stack is carried over.
        class_1799 out = class_1802.field_8407.method_7854();
        out = CustomModelDataCompat.with(out, cmd);
        // item model points at the vanilla item's own id
        class_2960 vanillaModel = class_7923.field_41178.method_10221(class_1802.field_8407);
        // The item model points at the vanilla item's id, and the stage travels only in the custom
        // model data.
        out.method_57379(class_9334.field_54199, vanillaModel);
        return out;
    }

    public int stage0to9() { return stage; }
}
