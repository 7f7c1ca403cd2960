package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.compat.CustomModelDataCompat;

import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the element holders of virtual blocks by world and position, so the world's
 * block-breaking progress there can show as a crack overlay on the holder.
 */
public final class FabricSquiddyMiningController {
    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");
    private static final Map<class_3218, Map<Long, CrackableHolder>> HOLDERS = new WeakHashMap<>();

    private FabricSquiddyMiningController() {}

    public interface CrackableHolder {
        void setCrackStage(int stage0to9);

        void clearCrack();
    }

    public static synchronized void registerHolder(class_3218 world, class_2338 pos, CrackableHolder holder) {
        if (world == null || pos == null || holder == null) return;
        HOLDERS.computeIfAbsent(world, w -> new ConcurrentHashMap<>()).put(pos.method_10063(), holder);
    }

    public static synchronized void unregisterHolder(class_3218 world, class_2338 pos) {
        if (world == null || pos == null) return;
        Map<Long, CrackableHolder> byPos = HOLDERS.get(world);
        if (byPos != null) byPos.remove(pos.method_10063());
    }

    /** Stage 0..9 shows that crack; anything else (vanilla sends -1 when mining stops) clears it. */
    public static void onBlockBreakingProgress(class_3218 world, class_2338 pos, int stage) {
        CrackableHolder holder;
        synchronized (FabricSquiddyMiningController.class) {
            Map<Long, CrackableHolder> byPos = HOLDERS.get(world);
            holder = byPos == null || pos == null ? null : byPos.get(pos.method_10063());
        }
        if (holder == null) return;
        if (stage >= 0 && stage <= 9) holder.setCrackStage(stage);
        else holder.clearCrack();
    }

    /** The overlay item of that stage (clamped to 0..9), or its client form while none is registered. */
    public static class_1799 crackOverlayStack(int stage0to9) {
        int stage = Math.max(0, Math.min(9, stage0to9));
        class_1792 item = SquiddyCrackOverlayPolymerItem.ITEMS[stage];
        if (item != null) {
            return new class_1799(item);
        }
        class_1799 out = CustomModelDataCompat.with(class_1802.field_8407.method_7854(), SquiddyModelData.crackOverlay(stage));
        out.method_57379(class_9334.field_54199, class_7923.field_41178.method_10221(class_1802.field_8407));
        return out;
    }

    /** Scales the element evenly; an element that cannot be scaled keeps its size. */
    public static void trySetScale(ItemDisplayElement element, float scale) {
        try {
            element.setScale(new Vector3f(scale, scale, scale));
        } catch (Throwable ignored) {
        }
    }

    /** Checks and samples of the stacks handed to item displays. */
    public static final class PolymerItemDispLog {
        private static final Map<String, AtomicInteger> CALLS = new ConcurrentHashMap<>();

        private PolymerItemDispLog() {}

        /** Warns when the stack lacks the model data or item model it was built with. */
        public static void warnAnomaly(String where, class_1799 stack, int cmd, class_2960 modelId) {
            if (stack == null || stack.method_7960()) {
                LOGGER.warn("[display] {}: empty stack for custom model data {}", where, cmd);
                return;
            }
            int got = CustomModelDataCompat.get(stack, -1);
            Object model = stack.method_57824(class_9334.field_54199);
            if (got != cmd || !Objects.equals(model, modelId)) {
                LOGGER.warn("[display] {}: stack has custom model data {} and model {}, expected {} and {}",
                        where, got, model, cmd, modelId);
            }
        }

        /** Logs one call in {@code every} per call site, at debug level. */
        public static void sampleOut(String where, class_1799 stack, int cmd, class_2960 modelId, int every) {
            int n = CALLS.computeIfAbsent(where, k -> new AtomicInteger()).getAndIncrement();
            if (every > 0 && n % every == 0 && LOGGER.isDebugEnabled()) {
                LOGGER.debug("[display] {} call {}: {} custom model data {} model {}",
                        where, n, class_7923.field_41178.method_10221(stack.method_7909()), cmd, modelId);
            }
        }
    }
}
