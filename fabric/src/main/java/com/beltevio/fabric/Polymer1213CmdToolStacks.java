package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9334;

/**
 * Client stacks keyed on custom model data: the number picks the model, while the item model stays
 * on the vanilla item's own id so clients without the pack still see the vanilla item.
 */
public final class Polymer1213CmdToolStacks {
    private Polymer1213CmdToolStacks() {}

    public static void applyCmdAndFixItemModel(class_1799 out, int cmd, class_2960 vanillaItemModel) {
        if (out == null || out.method_7960()) return;
        CustomModelDataCompat.with(out, cmd);
        out.method_57379(class_9334.field_54199, vanillaItemModel);
    }
}
