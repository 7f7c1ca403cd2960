package com.beltevio.fabric;

import net.minecraft.server.level.ServerPlayer;

/** Sends a player's inventory (and an open container) to the client again in full. */
public final class InventoryRefresh26 {
    private InventoryRefresh26() {}

    public static void refreshPlayer(ServerPlayer player) {
        if (player == null) return;
        player.inventoryMenu.sendAllDataToRemote();
        if (player.containerMenu != null && player.containerMenu != player.inventoryMenu) {
            player.containerMenu.sendAllDataToRemote();
        }
    }
}
