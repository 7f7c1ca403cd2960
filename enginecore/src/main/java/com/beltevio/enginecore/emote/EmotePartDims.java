/*
 * Holds the pixel size (x, y, z) of each player model part by model id, so emote code can size a
 * limb's box; any id not in the table gets 4x12x4.
 */
package com.beltevio.enginecore.emote;

import java.util.Map;

public final class EmotePartDims {
    private static final Map<String, int[]> BY_MODEL_ID = Map.of(
            "head", dims(8, 8, 8),
            "body", dims(8, 12, 4),
            "arm_r", dims(4, 12, 4),
            "arm_l", dims(4, 12, 4),
            "arm_rs", dims(3, 12, 4),
            "arm_ls", dims(3, 12, 4),
            "leg_r", dims(4, 12, 4),
            "leg_l", dims(4, 12, 4)
    );

    private EmotePartDims() {
    }

    public static int[] forPart(EmoteBodyPart part, boolean slim) {
        // Only arms have slim ids: RIGHT_ARM with slim gives arm_rs and 3x12x4, while HEAD with
        // slim stays head and 8x8x8.
        String id = slim && part.isArm() ? part.slimModelId() : part.modelId();
        return forModelId(id);
    }

    public static int[] forModelId(String modelId) {
        return BY_MODEL_ID.getOrDefault(modelId, dims(4, 12, 4));
    }

    private static int[] dims(int px, int py, int pz) {
        return new int[]{px, py, pz};
    }
}
