package com.beltevio.fabric.variant;

import com.beltevio.fabric.SquiddyPolymerSyncContext;
import com.beltevio.fabric.SquiddyVariantNbt;

import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * The look a Squiddy axe or pickaxe shows one viewer, in the sword's order: the viewer's account
 * when the sync context asks for it, then the stack's tag, then the viewer's account, then the
 * stack's visual key. Never blank.
 */
public final class SquiddyVariantKeyResolver {
    private SquiddyVariantKeyResolver() {}

    public static String resolveAxeVariantKey(class_1799 stack, @Nullable class_3222 viewer) {
        return resolve(stack, viewer, AccountVariantService.INSTANCE::squiddyAxeVariantKey);
    }

    public static String resolvePickaxeVariantKey(class_1799 stack, @Nullable class_3222 viewer) {
        return resolve(stack, viewer, AccountVariantService.INSTANCE::squiddyPickaxeVariantKey);
    }

    private static String resolve(class_1799 stack, @Nullable class_3222 viewer, BiFunction<UUID, String, String> account) {
        if (viewer != null && SquiddyPolymerSyncContext.useViewerVariantForSquiddyPolymer()) {
            String key = account.apply(viewer.method_5667(), viewer.method_5477().getString());
            if (key != null && !key.isBlank()) return key;
        }
        if (SquiddyVariantNbt.hasToolVariantTag(stack)) {
            return SquiddyVariantNbt.toolVisualKey(stack);
        }
        if (viewer != null) {
            String key = account.apply(viewer.method_5667(), viewer.method_5477().getString());
            if (key != null && !key.isBlank()) return key;
        }
        return SquiddyVariantNbt.toolVisualKey(stack);
    }
}
