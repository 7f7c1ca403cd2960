package com.beltevio.fabric;

import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_8104;

/**
 * Item displays inside a block would render in the dark, so they take the block and sky light of
 * that position as their brightness.
 */
public final class FabricSquiddyDisplayLighting {
    private FabricSquiddyDisplayLighting() {}

    public static void applyBlockPositionLight(class_3218 world, class_2338 pos, ItemDisplayElement... elements) {
        if (world == null || pos == null) return;
        class_8104 light = new class_8104(world.method_8314(class_1944.field_9282, pos), world.method_8314(class_1944.field_9284, pos));
        for (ItemDisplayElement e : elements) {
            // Only a change is set, so viewers get a data packet only when the light changed.
            if (e != null && !light.equals(e.getBrightness())) {
                e.setBrightness(light);
            }
        }
    }
}
