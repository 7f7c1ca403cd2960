package com.beltevio.fabric;

import net.minecraft.class_1799;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

/** Carries a tool's wear, enchantments and custom name over when it is swapped for another item. */
public final class SquiddySwordCraftHelper {
    private SquiddySwordCraftHelper() {}

    public static void copyToolTraitsOnto(class_1799 from, class_1799 to) {
        if (from == null || to == null || from.method_7960() || to.method_7960()) return;
        copy(from, to, class_9334.field_49629);
        copy(from, to, class_9334.field_49633);
        copy(from, to, class_9334.field_49631);
    }

    private static <T> void copy(class_1799 from, class_1799 to, class_9331<T> type) {
        T value = from.method_57824(type);
        if (value != null) {
            to.method_57379(type, value);
        }
    }
}
