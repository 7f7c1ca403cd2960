/*
 * This is the mod's entry point. onInitialize first registers items, display items, crack overlay
 * items, blocks and furnace models, in that order. It then hooks DeferredChunkAttachments to
 * server start, stop and each tick end, and runs three jobs for every joining player.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.ItemSettingsCompat;
import com.beltevio.fabric.resourcepack.FabricResourcePackSender;
import com.beltevio.fabric.variant.AccountVariantService;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** The mod's start: registers items and blocks, and joins the server events to the mod's jobs. */
public class SquidServersItems implements ModInitializer {

    @Override
    public void onInitialize() {
        FabricPolymerItems.registerAll();
        SquiddyCraftingTableDisplayPolymerItem.registerAll();
        SquiddyFurnaceDisplayPolymerItem.registerAll();
        // Fills SquiddyCrackOverlayPolymerItem.ITEMS. Until this runs, crackOverlayStack falls
        // back to the plain client stack.
        registerCrackOverlayItems();
        FabricPolymerBlocks.registerAll();
        // Runs after FabricPolymerBlocks.registerAll, which creates the furnace block items.
        SquiddyFurnacePolymerBlockItem.registerPolymerModels();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> DeferredChunkAttachments.markServerStarted());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> DeferredChunkAttachments.resetForServerStop());
        ServerTickEvents.END_SERVER_TICK.register(DeferredChunkAttachments::tick);

        FabricRecipeUnlockJoinScheduler.init();
        // On each join, in order: the resource pack is sent, recipe unlocks are scheduled, and the
        // account's variants are loaded.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            FabricResourcePackSender.sendToPlayer(player, server);
            FabricRecipeUnlockJoinScheduler.schedule(player, server);
            AccountVariantService.INSTANCE.loadOnJoin(player, server);
        });
    }

    private static void registerCrackOverlayItems() {
        // Registers one item per slot, under ids crack_overlay_stage_0 upward, each with a stack
        // size of 1.
        for (int stage = 0; stage < SquiddyCrackOverlayPolymerItem.ITEMS.length; stage++) {
            class_2960 id = FabricIdentifiers.id(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE, "crack_overlay_stage_" + stage);
            SquiddyCrackOverlayPolymerItem.ITEMS[stage] = class_2378.method_10230(class_7923.field_41178, id,
                    new SquiddyCrackOverlayPolymerItem(ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id), stage));
        }
    }
}
