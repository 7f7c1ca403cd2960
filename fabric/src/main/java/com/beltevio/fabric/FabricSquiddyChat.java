package com.beltevio.fabric;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FabricSquiddyChat {
    private FabricSquiddyChat() {}

    /** A system chat line to that player only. */
    public static void sendSystem(class_3222 player, class_2561 message) {
        if (player == null || message == null) return;
        player.method_43496(message);
    }
}
