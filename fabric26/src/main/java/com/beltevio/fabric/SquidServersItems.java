package com.beltevio.fabric;

import com.beltevio.fabric.variant.AccountVariantService;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;

/** The mod's start: registers the items and blocks and joins the mod's jobs to the server's events. */
public final class SquidServersItems implements ModInitializer {
    @Override
    public void onInitialize() {
        FabricPolymerItems.registerAll();
        FabricPolymerBlocks.registerAll();

        // Virtual block holders wait in DeferredChunkAttachments until the server runs and their
        // chunk is loaded; a stopping server drops those still waiting.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> DeferredChunkAttachments.markServerStarted());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> DeferredChunkAttachments.resetForServerStop());
        ServerTickEvents.END_SERVER_TICK.register(DeferredChunkAttachments::tick);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            ResourcePackSender26.sendToPlayer(player, server);
            AccountVariantService.INSTANCE.loadAccountAsync(player);
        });
    }
}
