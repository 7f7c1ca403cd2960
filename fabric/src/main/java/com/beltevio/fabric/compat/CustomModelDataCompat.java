package com.beltevio.fabric.compat;

import net.minecraft.class_1799;

/** Custom model data for this build's list-based component; see {@link CustomModelDataCompatImpl1214}. */
public final class CustomModelDataCompat {
    private CustomModelDataCompat() {}

    /** Sets the value in place and returns the same stack (null gives null). */
    public static class_1799 with(class_1799 stack, int customModelData) {
        return CustomModelDataCompatImpl1214.with(stack, customModelData);
    }

    public static int get(class_1799 stack, int defaultValue) {
        return CustomModelDataCompatImpl1214.get(stack, defaultValue);
    }
}
