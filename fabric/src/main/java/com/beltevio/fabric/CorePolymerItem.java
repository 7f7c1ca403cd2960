/*
 * Clients receive this item as its fallback class_1792, and each outgoing stack is stamped with a
 * custom model data number. That number is requested from PolymerModelRequests once per pair of
 * fallback and model id, and kept in a static map that every instance shares.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/** Generic polymer item shown to clients as a vanilla fallback item, tagged with custom model data requested for its model id. */
public class CorePolymerItem extends class_1792 implements PolymerItem {

    /**
     * Because the map is static, two items with the same fallback and modelId reuse one number.
     */
    private static final ConcurrentHashMap<String, Integer> CMD_BY_KEY = new ConcurrentHashMap<>();

    private final class_1792 fallback;
    private final class_2960 modelId;

    public CorePolymerItem(class_1792.class_1793 settings, class_1792 fallback, class_2960 modelId) {
        super(settings);
        this.fallback = fallback;
        this.modelId = modelId;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return fallback;
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        String key = class_7923.field_41178.method_10221(fallback) + "|" + modelId;
        // computeIfAbsent requests a number only the first time a key is seen. Any negative reply
        // is stored as -1, so that pair is never requested again and its stacks go out without
        // model data.
        int cmd = CMD_BY_KEY.computeIfAbsent(key, k -> {
            int v = PolymerModelRequests.requestCustomModelData(fallback, modelId);
            return v >= 0 ? v : -1;
        });
        if (cmd >= 0) {
            CustomModelDataCompat.with(out, cmd);
        }
    }
}
