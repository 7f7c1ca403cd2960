package com.beltevio.fabric.parity;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Puts every recipe the server knows into the player's recipe book, as other server builds show it. */
public final class RecipeBookUnlockService {
    private RecipeBookUnlockService() {}

    /** Returns how many recipes were new to the player; known ones are not sent again. */
    public static int unlockAllFor(class_3222 player) {
        MinecraftServer server = player == null ? null : player.method_5682();
        if (server == null) return 0;
        return player.method_7254(server.method_3772().method_8126());
    }
}
