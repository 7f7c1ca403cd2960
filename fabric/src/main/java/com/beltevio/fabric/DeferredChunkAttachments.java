package com.beltevio.fabric;

import com.beltevio.fabric.virtual.SquiddyCraftingTableVirtualFabricBlock;
import com.beltevio.fabric.virtual.SquiddyFurnaceVirtualFabricBlock;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Defers attaching the element holders of virtual blocks until their chunk is loaded and the
 * server has started; each tick attaches what is ready.
 */
public final class DeferredChunkAttachments {
    /** Counts ticks: a waiting entry is polled at most once a tick. */
    private static final int MAX_CHUNK_WAIT_ATTEMPTS = 4000;

    private static final AtomicBoolean SERVER_STARTED = new AtomicBoolean(false);
    private static final ConcurrentLinkedQueue<Pending> QUEUE = new ConcurrentLinkedQueue<>();

    private DeferredChunkAttachments() {}

    /** Marks the server stopped and tears down every holder still waiting. */
    public static void resetForServerStop() {
        SERVER_STARTED.set(false);
        Pending p;
        while ((p = QUEUE.poll()) != null) {
            discard(p);
        }
    }

    public static void markServerStarted() {
        SERVER_STARTED.set(true);
    }

    public static void deferTicking(class_3218 world, class_2338 pos, ElementHolder holder) {
        if (world == null || pos == null || holder == null) return;
        QUEUE.add(new Pending(world, pos.method_10062(), pos.method_10063(), holder));
    }

    /** Drops waiting entries at that position; their holders are left to the caller. */
    public static void cancelPending(class_3218 world, class_2338 pos) {
        if (world == null || pos == null) return;
        long p = pos.method_10063();
        QUEUE.removeIf(e -> e.world == world && e.posLong == p);
    }

    public static void tick(MinecraftServer server) {
        if (server == null || !SERVER_STARTED.get()) return;
        // At most 200 entries a tick, and no more than were queued at its start, so an entry sent
        // back to the tail waits for the next tick.
        for (int n = 0, budget = Math.min(200, QUEUE.size()); n < budget; n++) {
            Pending p = QUEUE.poll();
            if (p == null) return;
            if (p.world.method_8503() != server) continue;
            if (!p.world.method_22340(p.pos)) {
                // Past the limit the holder is given up instead of waiting forever.
                if (p.chunkWaitAttempts++ >= MAX_CHUNK_WAIT_ATTEMPTS) {
                    discard(p);
                } else {
                    QUEUE.offer(p);
                }
                continue;
            }
            try {
                // The block is read again after the wait: a holder whose block is gone is dropped.
                class_2248 b = p.world.method_8320(p.pos).method_26204();
                if (b instanceof SquiddyCraftingTableVirtualFabricBlock || b instanceof SquiddyFurnaceVirtualFabricBlock) {
                    ChunkAttachment.ofTicking(p.holder, p.world, p.pos);
                } else {
                    discard(p);
                }
            } catch (Throwable t) {
                discard(p);
            }
        }
    }

    private static void discard(Pending p) {
        try {
            FabricSquiddyMiningController.unregisterHolder(p.world, p.pos);
        } catch (Throwable ignored) {
        }
        try {
            p.holder.destroy();
        } catch (Throwable ignored) {
        }
    }

    private static final class Pending {
        final class_3218 world;
        final class_2338 pos;
        final long posLong;
        final ElementHolder holder;
        int chunkWaitAttempts;

        private Pending(class_3218 world, class_2338 pos, long posLong, ElementHolder holder) {
            this.world = world;
            this.pos = pos;
            this.posLong = posLong;
            this.holder = holder;
        }
    }
}
