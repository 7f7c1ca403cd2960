package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.enginecore.SquiddyModelData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1802;
import net.minecraft.class_2960;

/** Custom model data of the furnace models, registered with {@link PolymerModelRequests} on the vanilla furnace. */
public final class FabricFurnacePolymerCmd {
    private static final Map<class_2960, Integer> BY_MODEL = new ConcurrentHashMap<>();

    private FabricFurnacePolymerCmd() {}

    /** Requests the fixed number of every furnace look, unlit and lit. */
    public static void registerPolymerModels() {
        for (String key : SquiddyFurnace.VARIANT_KEYS) {
            for (boolean lit : new boolean[] {false, true}) {
                class_2960 model = SquiddyFurnacePolymerBlockItem.modelForVariantKey(key, lit);
                int cmd = PolymerModelRequests.requestCustomModelData(class_1802.field_8732, model, SquiddyModelData.furnace(key, lit));
                if (cmd >= 0) BY_MODEL.put(model, cmd);
            }
        }
    }

    /** The registered number for that look, or its fixed number when it was not registered. */
    public static int cmdOrFallback(String variantKey, boolean lit) {
        Integer cmd = BY_MODEL.get(SquiddyFurnacePolymerBlockItem.modelForVariantKey(variantKey, lit));
        return cmd != null ? cmd : SquiddyModelData.furnace(variantKey, lit);
    }
}
