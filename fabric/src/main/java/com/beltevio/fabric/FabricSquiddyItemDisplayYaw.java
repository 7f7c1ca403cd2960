package com.beltevio.fabric;

import net.minecraft.class_2350;

/**
 * Yaw that turns an item display's block model so its front (the model's north face) looks toward
 * the given horizontal direction; non-horizontal directions count as north.
 */
public final class FabricSquiddyItemDisplayYaw {
    private FabricSquiddyItemDisplayYaw() {}

    public static float forHorizontalFacing(class_2350 facing) {
        if (facing == class_2350.field_11034) return 90.0f;
        if (facing == class_2350.field_11035) return 180.0f;
        if (facing == class_2350.field_11039) return 270.0f;
        return 0.0f;
    }
}
