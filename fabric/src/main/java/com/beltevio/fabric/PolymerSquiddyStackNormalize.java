package com.beltevio.fabric;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * Stackable Squiddy items (tables, furnaces) already name their variant in their id, so variant
 * tags on them would only keep equal stacks from merging; they are dropped.
 */
public final class PolymerSquiddyStackNormalize {
    private PolymerSquiddyStackNormalize() {}

    public static void normalizeStackableSquiddyServerStack(class_1799 stack) {
        if (stack == null || stack.method_7960() || stack.method_7914() <= 1 || !isSquiddy(stack)) return;
        SquiddyVariantNbt.clearVariantTags(stack);
    }

    /** The client copy of a Squiddy stack carries no variant tags either. */
    public static void applyToPolymerBaseStack(class_1799 out, class_1799 stack) {
        if (out == null || out.method_7960() || stack == null || !isSquiddy(stack)) return;
        SquiddyVariantNbt.clearVariantTags(out);
    }

    private static boolean isSquiddy(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12836()
                .equals(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE);
    }
}
