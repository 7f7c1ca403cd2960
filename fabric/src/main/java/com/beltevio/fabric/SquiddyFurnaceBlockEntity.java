package com.beltevio.fabric;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3858;
import net.minecraft.class_3956;

/**
 * Furnace that copies its burn state into LIT. While lit, it places a light block beside itself
 * and sends smoke and flame particles.
 */
public class SquiddyFurnaceBlockEntity extends class_2609 {
    private static final int[][] AUX_LIGHT_OFFSETS = new int[][] {
        {0, 1, 0}, {0, -1, 0},
        {1, 0, 0}, {-1, 0, 0},
        {0, 0, 1}, {0, 0, -1}
    };
    /**
     * Used both to place the light and to recognise it when sweeping, so lights of any other level
     * are left alone.
     */
    private static final int AUX_LIGHT_LEVEL = 13;

    /** Offset of the placed light from the furnace; meaningful only while hasAuxLight is true. */
    private boolean hasAuxLight = false;
    private int auxDx = 0;
    private int auxDy = 0;
    private int auxDz = 0;

    public SquiddyFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(FabricPolymerBlocks.SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE, pos, state, class_3956.field_17546);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.furnace");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new class_3858(syncId, playerInventory, this, this.field_17374);
    }

    /** The block's ticker runs this in server worlds only. */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, SquiddyFurnaceBlockEntity be) {
        if (!(world instanceof class_3218 level)) return;
        class_2609.method_31651(level, pos, state, be);

        // Property 0 is the remaining burn time, so any positive value means lit.
        boolean shouldBeLit = be.field_17374.method_17390(0) > 0;
        if (shouldBeLit != level.method_8320(pos).method_11654(class_2741.field_12548)) {
            level.method_8652(pos, level.method_8320(pos).method_11657(class_2741.field_12548, shouldBeLit), 3);
        }
        be.tickLitEffects(level, pos, level.method_8320(pos));
    }

    @Override
    public void method_11012() {
        // All six neighbours are checked, so the light goes even if the offset no longer points at it.
        if (this.field_11863 instanceof class_3218 sl) {
            sweepPlacedAuxLightsAround(sl, this.field_11867);
        }
        super.method_11012();
    }

    private void tickLitEffects(class_3218 level, class_2338 pos, class_2680 state) {
        if (state.method_11654(class_2741.field_12548)) {
            ensureAuxLight(level, pos);
            spawnFurnaceParticles(level, pos, state);
        } else {
            removeAuxLightIfPresent(level, pos);
        }
    }

    private void spawnFurnaceParticles(class_3218 level, class_2338 pos, class_2680 state) {
        // One tick in four.
        if ((level.method_8510() & 3L) != 0L) return;
        class_2350 facing = state.method_11654(class_2741.field_12481);
        double off = 0.52;
        double side = (level.method_8409().method_43058() * 0.6) - 0.3;
        double px = pos.method_10263() + 0.5 + facing.method_10148() * off;
        double pz = pos.method_10260() + 0.5 + facing.method_10165() * off;
        double py = pos.method_10264() + (level.method_8409().method_43058() * 6.0) / 16.0;
        if (facing.method_10166() == class_2350.class_2351.field_11048) pz += side;
        else px += side;
        level.method_65096(class_2398.field_11251, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
        level.method_65096(class_2398.field_11240, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
    }

    private void ensureAuxLight(class_3218 level, class_2338 pos) {
        // A recorded light that has since been replaced is forgotten and a new spot is searched.
        if (hasAuxLight) {
            if (level.method_8320(pos.method_10069(auxDx, auxDy, auxDz)).method_27852(class_2246.field_31037)) return;
            hasAuxLight = false;
        }
        for (int[] o : AUX_LIGHT_OFFSETS) {
            class_2338 lp = pos.method_10069(o[0], o[1], o[2]);
            // Only air is used, so the light never replaces another block.
            if (!level.method_8320(lp).method_26215()) continue;
            class_2680 light = class_2246.field_31037.method_9564().method_11657(class_2741.field_12538, AUX_LIGHT_LEVEL);
            if (level.method_8652(lp, light, 3)) {
                hasAuxLight = true;
                auxDx = o[0];
                auxDy = o[1];
                auxDz = o[2];
                method_5431();
                return;
            }
        }
    }

    private void removeAuxLightIfPresent(class_3218 level, class_2338 pos) {
        if (!hasAuxLight) return;
        class_2338 lp = pos.method_10069(auxDx, auxDy, auxDz);
        if (level.method_8320(lp).method_27852(class_2246.field_31037)) {
            level.method_8652(lp, class_2246.field_10124.method_9564(), 3);
        }
        hasAuxLight = false;
        method_5431();
    }

    private void sweepPlacedAuxLightsAround(class_3218 level, class_2338 pos) {
        for (int[] o : AUX_LIGHT_OFFSETS) {
            class_2338 lp = pos.method_10069(o[0], o[1], o[2]);
            class_2680 st = level.method_8320(lp);
            if (st.method_27852(class_2246.field_31037) && st.method_11654(class_2741.field_12538) == AUX_LIGHT_LEVEL) {
                level.method_8652(lp, class_2246.field_10124.method_9564(), 3);
            }
        }
        hasAuxLight = false;
    }
}
