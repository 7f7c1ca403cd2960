package com.beltevio.fabric;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Thread-local context for Polymer item stack encoding: who the packet goes to, and whether the
 * stack being written should show that viewer's variant instead of its own tag.
 */
public final class SquiddyPolymerSyncContext {
    private static final ThreadLocal<Boolean> useViewerVariant = new ThreadLocal<>();

    private SquiddyPolymerSyncContext() {}

    public static boolean useViewerVariantForSquiddyPolymer() {
        return Boolean.TRUE.equals(useViewerVariant.get());
    }

    /** Set around the write of one packet whose stacks sit in another container than the viewer's own. */
    public static void setSingleSlotPacket(boolean viewerVariant) {
        useViewerVariant.set(viewerVariant);
    }

    public static void clearSingleSlotPacket() {
        useViewerVariant.remove();
    }

    @Nullable
    public static class_3222 resolveViewer(@Nullable class_3222 player) {
        if (player != null) return player;
        return packetViewer();
    }

    /** Player for the packet being written on this thread, or null outside a packet write. */
    @Nullable
    public static class_3222 packetViewer() {
        try {
            PacketContext context = PacketContext.get();
            return context == null ? null : context.getPlayer();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
