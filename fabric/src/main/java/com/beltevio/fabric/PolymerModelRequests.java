package com.beltevio.fabric;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out custom model data numbers per vanilla client item, one per model id, so the resource
 * pack can key each model on (item, number). A number is never given to two models of one item.
 */
public final class PolymerModelRequests {
    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");
    private static final Map<class_1792, Map<Integer, class_2960>> GRANTED = new HashMap<>();

    private PolymerModelRequests() {}

    /**
     * The number is derived from the model id's path the way {@link FabricPlayer#giveItem} derives
     * it from the engine id (1000..9999), so it stays the same from run to run. Returns -1 when
     * another model of this item already holds that number.
     */
    public static int requestCustomModelData(class_1792 item, class_2960 modelId) {
        if (modelId == null) return -1;
        return requestCustomModelData(item, modelId, 1000 + Math.abs(modelId.method_12832().hashCode() % 9000));
    }

    /** Grants this number to the model, or -1 when another model of the item already holds it. */
    public static synchronized int requestCustomModelData(class_1792 item, class_2960 modelId, int cmd) {
        if (item == null || modelId == null || cmd < 0) return -1;
        Map<Integer, class_2960> byCmd = GRANTED.computeIfAbsent(item, k -> new HashMap<>());
        class_2960 holder = byCmd.putIfAbsent(cmd, modelId);
        if (holder != null && !holder.equals(modelId)) {
            LOGGER.warn("[models] {} asked for custom model data {} on {}, already held by {}",
                    modelId, cmd, class_7923.field_41178.method_10221(item), holder);
            return -1;
        }
        return cmd;
    }
}
