package com.beltevio.fabric.compat;

import net.minecraft.class_1657;

public final class WorldClientCompat {
    private WorldClientCompat() {}

    /** True when the player lives in a client world; a null player counts as client. */
    public static boolean isClient(class_1657 player) {
        return player == null || player.method_37908().method_8608();
    }
}
