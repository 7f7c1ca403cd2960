package com.beltevio.fabric.compat;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Item settings need their registry key before the item is built (1.21.2+). */
public final class ItemSettingsCompat {
    private ItemSettingsCompat() {}

    public static class_1792.class_1793 withId(class_1792.class_1793 settings, class_2960 id) {
        return settings.method_63686(class_5321.method_29179(class_7924.field_41197, id));
    }
}
