/*
 * Keeps two concurrent queues that the server tick drains. One holds element holders waiting for
 * their chunk to load before they are attached with ChunkAttachment.ofTicking; the other holds
 * neighbor-and-light pulses that wait the same way. Callers add entries through deferTicking and
 * deferPostLoadLightListenerPulse, and cancelPending removes both kinds for a position. tick must
 * run every server tick and does nothing until markServerStarted sets the shared flag. A holder
 * that cannot be attached, or whose chunk stays unloaded too long, is unregistered from
 * FabricSquiddyMiningController26 and destroyed.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.LightEngineCompat26;
import com.beltevio.fabric.virtual26.SquiddyCraftingTableVirtualBlock26;
import com.beltevio.fabric.virtual26.SquiddyFurnaceVirtualBlock26;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Defers polymer-attaching virtual blocks until their chunk is loaded, then schedules a lighting
 * check for the attached position.
 */
public final class DeferredChunkAttachments {
    /**
     * Counts ticks: a waiting entry is polled at most once a tick, so it is given up after 4000
     * ticks.
     */
    private static final int MAX_CHUNK_WAIT_ATTEMPTS = 4000;

    /**
     * Gates tick and deferPostLoadLightListenerPulse. deferTicking does not read it, so holders
     * queued before start simply wait until the flag is set.
     */
    private static final AtomicBoolean SERVER_STARTED = new AtomicBoolean(false);
    /**
     * Holders waiting for their chunk, in FIFO order; an entry whose chunk is still unloaded is
     * offered back to the tail.
     */
    private static final ConcurrentLinkedQueue<Pending> QUEUE = new ConcurrentLinkedQueue<>();

    /** Queued neighbor and light updates, drained with a bounded budget each tick. */
    private static final ConcurrentLinkedQueue<PostLoadLightListenerPulse> POST_LOAD_LIGHT_LISTENER_PULSES =
            new ConcurrentLinkedQueue<>();

    private DeferredChunkAttachments() {}

    /**
     * Clears deferred attachments, marks the server as stopped, and tears down any holders still
     * queued, unregistering them from {@link FabricSquiddyMiningController26}.
     */
    public static void resetForServerStop() {
        // Cleared first so that tick calls made from now on return at once instead of attaching
        // holders that are being torn down here.
        SERVER_STARTED.set(false);
        Pending p;
        while ((p = QUEUE.poll()) != null) {
            // Unregister and destroy are wrapped separately, so a failing unregister still lets
            // destroy run and one bad entry does not stop the drain.
            try {
                FabricSquiddyMiningController26.unregisterHolder(p.world, p.pos);
            } catch (Throwable ignored) {
            }
            try {
                p.holder.destroy();
            } catch (Throwable ignored) {
            }
        }
        // Pulses own no holder, so they are dropped without further cleanup.
        POST_LOAD_LIGHT_LISTENER_PULSES.clear();
    }

    public static void markServerStarted() {
        SERVER_STARTED.set(true);
    }

    public static boolean isServerStarted() {
        return SERVER_STARTED.get();
    }

    public static void deferTicking(ServerLevel world, BlockPos pos, ElementHolder holder) {
        if (world == null || pos == null || holder == null) return;
        // Stores an immutable copy, because a mutable BlockPos could change after queuing, and
        // also the packed long, so cancelPending can match on a primitive.
        QUEUE.add(new Pending(world, pos.immutable(), pos.asLong(), holder));
    }

    public static void cancelPending(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) return;
        long p = pos.asLong();
        // Matches on world identity and packed position, so every duplicate entry for that spot is
        // removed from both queues. Holders removed here are not destroyed, so the caller keeps
        // ownership of them.
        QUEUE.removeIf(e -> e.world == world && e.posLong == p);
        POST_LOAD_LIGHT_LISTENER_PULSES.removeIf(e -> e.world == world && e.posLong == p);
    }

    /**
     * Queues a neighbor update and light check for {@code pos}, applied once its chunk is loaded.
     * Ignored while the server is not started.
     */
    public static void deferPostLoadLightListenerPulse(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) return;
        // Pulses requested before start are discarded, not held back.
        if (!SERVER_STARTED.get()) return;
        POST_LOAD_LIGHT_LISTENER_PULSES.add(new PostLoadLightListenerPulse(world, pos.immutable(), pos.asLong()));
    }

    public static void tick(MinecraftServer server) {
        if (server == null) return;
        if (!SERVER_STARTED.get()) return;
        if (server.isStopped()) return;

        // Pulses get their own budget of 200 polls and are drained before any holder is attached
        // this tick.
        drainPostLoadLightListenerPulses(server, 200);

        // At most 200 entries a tick, and no more than were queued at its start, so an entry sent
        // back to the tail waits for the next tick.
        final int budget = Math.min(200, QUEUE.size());
        for (int n = 0; n < budget; n++) {
            Pending p = QUEUE.poll();
            // Covers the queue shrinking through cancelPending after the budget was read.
            if (p == null) return;
            // An entry whose level has no running server is dropped here without unregistering or
            // destroying its holder.
            if (p.world.getServer() == null || p.world.getServer().isStopped()) continue;

            if (!p.world.isLoaded(p.pos)) {
                // The counter is raised once per unloaded poll, so after 4000 unloaded polls it
                // equals the limit and the next unloaded poll gives the holder up.
                if (p.chunkWaitAttempts >= MAX_CHUNK_WAIT_ATTEMPTS) {
                    try {
                        FabricSquiddyMiningController26.unregisterHolder(p.world, p.pos);
                    } catch (Throwable ignored) {
                    }
                    try {
                        p.holder.destroy();
                    } catch (Throwable ignored) {
                    }
                    continue;
                }
                // For example, the first unloaded poll moves the counter from 0 to 1 before the
                // entry is requeued.
                p.chunkWaitAttempts++;
                QUEUE.offer(p);
                continue;
            }

            try {
                Block b = p.world.getBlockState(p.pos).getBlock();
                // Attaches only while the block at the position is one of the three holder-owning
                // types; any other block there means the holder is unregistered and destroyed.
                if (b instanceof SquiddyCraftingTableVirtualBlock26
                        || b instanceof SquiddyFurnaceVirtualBlock26
                        || b instanceof PaintTabletFabricBlock) {
                    ChunkAttachment.ofTicking(p.holder, p.world, p.pos);
                    // The light check is only scheduled here; it runs later as a server task.
                    schedulePostAttachLightingPulse(p.world, p.pos);
                } else {
                    try {
                        FabricSquiddyMiningController26.unregisterHolder(p.world, p.pos);
                    } catch (Throwable ignored) {
                    }
                    try {
                        p.holder.destroy();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable t) {
                // Attaching failed: drop the holder so no orphaned attachment is left behind.
                try {
                    FabricSquiddyMiningController26.unregisterHolder(p.world, p.pos);
                } catch (Throwable ignored) {
                }
                try {
                    p.holder.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void drainPostLoadLightListenerPulses(MinecraftServer server, int budget) {
        for (int n = 0; n < budget; n++) {
            PostLoadLightListenerPulse p = POST_LOAD_LIGHT_LISTENER_PULSES.poll();
            if (p == null) return;
            if (p.world.getServer() == null || p.world.getServer().isStopped()) continue;
            // Pulses belonging to a different server instance are skipped and not requeued.
            if (p.world.getServer() != server) continue;
            if (!p.world.isLoaded(p.pos)) {
                // An expired pulse is dropped silently, since it owns nothing that needs cleanup.
                if (p.chunkWaitAttempts >= MAX_CHUNK_WAIT_ATTEMPTS) continue;
                p.chunkWaitAttempts++;
                POST_LOAD_LIGHT_LISTENER_PULSES.offer(p);
                continue;
            }
            applyPostLoadLightListenerPulse(p.world, p.pos);
        }
    }

    /**
     * Loaded state is checked again before acting. Neighbors are notified with the block currently
     * there, and then the vanilla light engine rechecks the position. Every failure is swallowed,
     * so one bad pulse cannot abort the drain loop.
     */
    private static void applyPostLoadLightListenerPulse(ServerLevel world, BlockPos pos) {
        try {
            BlockPos p = pos.immutable();
            try {
                if (!world.isLoaded(p)) return;
            } catch (Throwable ignored) {
                return;
            }
            BlockState st = world.getBlockState(p);
            world.updateNeighborsAt(p, st.getBlock());
            try {
                world.getChunkSource().getLightEngine().checkBlock(p);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    private static final class PostLoadLightListenerPulse {
        final ServerLevel world;
        final BlockPos pos;
        final long posLong;
        /**
         * Raised on each poll that finds the chunk unloaded; compared against
         * MAX_CHUNK_WAIT_ATTEMPTS.
         */
        int chunkWaitAttempts;

        PostLoadLightListenerPulse(ServerLevel world, BlockPos pos, long posLong) {
            this.world = world;
            this.pos = pos;
            this.posLong = posLong;
        }
    }

    private static final class Pending {
        final ServerLevel world;
        final BlockPos pos;
        final long posLong;
        final ElementHolder holder;
        /** Bounded retries while the chunk stays unloaded. */
        int chunkWaitAttempts;

        private Pending(ServerLevel world, BlockPos pos, long posLong, ElementHolder holder) {
            this.world = world;
            this.pos = pos;
            this.posLong = posLong;
            this.holder = holder;
        }
    }

    /** Schedules a light check for {@code pos} and its neighbors on the server thread. */
    public static void schedulePostAttachLightingPulse(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) return;
        final MinecraftServer server = world.getServer();
        if (server == null) return;
        final BlockPos p = pos.immutable();
        // The task runs on the server's executor after the current work. It tests the stopped and
        // loaded state again because the chunk may unload before the task runs.
        server.execute(() -> {
            try {
                if (server.isStopped() || !world.isLoaded(p)) return;
                LightEngineCompat26.checkBlockAndNeighbors(world, p);
            } catch (Throwable ignored) {
            }
        });
    }
}
