/*
 * Queues three delayed recipe-book unlock pushes per player UUID and drains them at the end of
 * each server tick. schedule appends due tick numbers to that player's queue, onEndTick runs
 * RecipeBookUnlockService.unlockAllFor on the online player for each due tick, and a disconnect
 * listener drops the player's queue; init must run before any queue is drained.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.parity.RecipeBookUnlockService;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Spreads recipe-book unlock pushes after join over several later server ticks instead of
 * running them all at once.
 */
public final class FabricRecipeUnlockJoinScheduler {
    /**
     * Guards init so the tick and disconnect listeners are registered once even if init is called
     * again.
     */
    private static final AtomicBoolean INIT = new AtomicBoolean(false);

    private static final Map<UUID, ArrayDeque<Integer>> DUE_QUEUES = new ConcurrentHashMap<>();
    private FabricRecipeUnlockJoinScheduler() {}

    public static void init() {
        if (!INIT.compareAndSet(false, true)) return;
        ServerTickEvents.END_SERVER_TICK.register(FabricRecipeUnlockJoinScheduler::onEndTick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                DUE_QUEUES.remove(handler.field_14140.method_5667()));
    }
    public static void schedule(class_3222 player, MinecraftServer server) {
        if (player == null || server == null) return;
        int t = server.method_3780();
        UUID id = player.method_5667();
        // 3 pushes: ~0.25s, ~2s, ~6s after join.
        DUE_QUEUES.compute(id, (k, q) -> {
            if (q == null) q = new ArrayDeque<>(3);
            q.add(t + 5);
            q.add(t + 40);
            q.add(t + 120);
            return q;
        });
    }

    private static void onEndTick(MinecraftServer server) {
        if (DUE_QUEUES.isEmpty()) return;
        int now = server.method_3780();
        Iterator<Map.Entry<UUID, ArrayDeque<Integer>>> it = DUE_QUEUES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ArrayDeque<Integer>> e = it.next();
            ArrayDeque<Integer> q = e.getValue();
            if (q == null) { it.remove(); continue; }
            // Only the head is checked, so entries fire in the order added, and several overdue
            // ticks all fire in one pass.
            while (!q.isEmpty() && q.peekFirst() <= now) {
                q.removeFirst();
                // An entry whose player is offline at its due tick is still consumed, with no
                // push.
                class_3222 player = server.method_3760().method_14602(e.getKey());
                if (player != null) {
                    // Any failure is swallowed so one player's unlock cannot stop the loop over
                    // the rest.
                    try { RecipeBookUnlockService.unlockAllFor(player); }
                    catch (Throwable ignored) {}
                }
            }
            if (q.isEmpty()) {
                it.remove();
            }
        }
    }
}
