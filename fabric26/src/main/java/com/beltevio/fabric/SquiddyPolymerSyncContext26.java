/*
 * Holds per-thread state that tells the item stack encoder whether a stack should be written in
 * its viewer-specific variant, and finds the player a packet is being sent to. For a full
 * inventory sync, enterInventoryPacket records the menu and the number of content slots; each
 * outermost beforeWriteItemStack then takes the next slot index and sets the flag, and
 * afterWriteItemStack clears it; leaveInventoryPacket resets everything. A single-slot packet sets
 * the flag directly instead. Every before call needs a matching after call on the same thread, or
 * the depth count goes wrong.
 */
package com.beltevio.fabric;

import java.lang.reflect.Method;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Thread-local context for Polymer ItemStack encoding.
 */
public final class SquiddyPolymerSyncContext26 {
    /**
     * The nesting depth of stack writes starts at zero on each thread, so stacks encoded inside
     * another stack do not take slot indexes.
     */
    private final static ThreadLocal<Integer> writeItemStackDepth = ThreadLocal.withInitial(() -> 0);
    private final static ThreadLocal<Boolean> useViewerVariant = new ThreadLocal<>();
    private final static ThreadLocal<AbstractContainerMenu> inventorySyncMenu = new ThreadLocal<>();
    private final static ThreadLocal<Integer> inventoryContentWritesLeft = new ThreadLocal<>();
    private final static ThreadLocal<Integer> inventoryNextSlotIndex = new ThreadLocal<>();
    private final static ThreadLocal<Boolean> inventoryFullSyncWrite = new ThreadLocal<>();

    private SquiddyPolymerSyncContext26() {}

    public static boolean useViewerVariantForSquiddyPolymer() {
        return Boolean.TRUE.equals(useViewerVariant.get());
    }

    @Nullable
    public static ServerPlayer resolveViewer(@Nullable ServerPlayer player) {
        if (player != null) return player;
        return packetViewer();
    }

    /** Player for this packet; falls back to the current global packet context. */
    @Nullable
    public static ServerPlayer resolvePacketViewer(@Nullable PacketContext context) {
        ServerPlayer fromArg = tryServerPlayerFromPacketContext(context);
        ServerPlayer resolved = resolveViewer(fromArg);
        if (resolved != null) return resolved;
        try {
            PacketContext global = PacketContext.get();
            // Returns null when no global context exists, or when it is the same context that
            // already failed, before trying the global context's player.
            if (global == null || global == context) return null;
            return resolveViewer(tryServerPlayerFromPacketContext(global));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Tries the {@link PacketContext#CONNECTION} key first, then reflective getPlayer/player accessors. */
    @Nullable
    private static ServerPlayer tryServerPlayerFromPacketContext(@Nullable PacketContext context) {
        if (context == null) return null;
        try {
            Connection connection = context.get(PacketContext.CONNECTION);
            if (connection != null) {
                ServerPlayer fromConn = playerFromConnection(connection);
                if (fromConn != null) return fromConn;
            }
        } catch (Throwable ignored) {}
        // Only public no-argument methods with these names are tried; any result that is not a
        // server player is ignored.
        for (String method : new String[]{"getPlayer", "player"}) {
            try {
                Method m = context.getClass().getMethod(method);
                Object p = m.invoke(context);
                if (p instanceof ServerPlayer s) return s;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    @Nullable
    private static ServerPlayer playerFromConnection(Connection connection) {
        try {
            PacketListener listener = connection.getPacketListener();
            // Only a connection in the game phase has a player; during other phases this returns
            // null.
            if (!(listener instanceof ServerGamePacketListenerImpl game)) return null;
            return game.getPlayer();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Starts a full inventory sync write; each content slot write then picks the viewer variant per slot. */
    public static void enterInventoryPacket(@Nullable AbstractContainerMenu menu, int contentSlotCount) {
        // For example, entering with a count of 46 lets the first 46 outermost writes map to slots
        // 0 to 45.
        inventoryFullSyncWrite.set(true);
        inventorySyncMenu.set(menu);
        inventoryContentWritesLeft.set(contentSlotCount);
        inventoryNextSlotIndex.set(0);
    }

    public static void leaveInventoryPacket() {
        inventoryFullSyncWrite.remove();
        inventorySyncMenu.remove();
        inventoryContentWritesLeft.remove();
        inventoryNextSlotIndex.remove();
        useViewerVariant.remove();
    }

    public static void setSingleSlotPacket(boolean viewerVariant) {
        useViewerVariant.set(viewerVariant);
    }

    public static void clearSingleSlotPacket() {
        useViewerVariant.remove();
    }

    public static void beforeWriteItemStack() {
        int d = writeItemStackDepth.get() + 1;
        writeItemStackDepth.set(d);
        // Only the outermost stack write of a full sync consumes a slot index.
        if (d != 1) return;
        if (!Boolean.TRUE.equals(inventoryFullSyncWrite.get())) return;
        AbstractContainerMenu menu = inventorySyncMenu.get();
        Integer left = inventoryContentWritesLeft.get();
        if (menu == null || left == null) return;
        // While slots remain, the write takes the next index and the flag follows that slot; for
        // example, after enterInventoryPacket(menu, 2), writes one and two use slots 0 and 1, and
        // a third write, such as the carried stack, gets false.
        if (left > 0) {
            int idx = inventoryNextSlotIndex.get();
            inventoryNextSlotIndex.set(idx + 1);
            inventoryContentWritesLeft.set(left - 1);
            useViewerVariant.set(shouldUseViewerForSlot(menu, idx));
        } else {
            useViewerVariant.set(false);
        }
    }

    /**
     * Player for this outbound packet.
     */
    @Nullable
    public static ServerPlayer packetViewer() {
        try {
            return tryServerPlayerFromPacketContext(PacketContext.get());
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Nullable
    public static AbstractContainerMenu resolveOpenMenu(@Nullable ServerPlayer viewer, int containerId) {
        if (viewer == null) return null;
        AbstractContainerMenu menu = viewer.containerMenu;
        return menu != null && menu.containerId == containerId ? menu : null;
    }

    public static boolean shouldUseViewerForSlot(@Nullable AbstractContainerMenu menu, int slotIndex) {
        // Out-of-range indexes, player inventory slots, crafting grid slots and result slots are
        // written without the viewer variant; slots of any other container, such as a chest's, use
        // it.
        if (menu == null || slotIndex < 0 || slotIndex >= menu.slots.size()) return false;
        Slot slot = menu.slots.get(slotIndex);
        if (slot.container instanceof Inventory) return false;
        if (slot.container instanceof CraftingContainer) return false;
        if (slot.container instanceof ResultContainer) return false;
        return true;
    }

    public static void afterWriteItemStack() {
        int d = writeItemStackDepth.get() - 1;
        writeItemStackDepth.set(Math.max(0, d));
        // The flag is cleared when the outermost write finishes, including one set by
        // setSingleSlotPacket, so that flag only covers the next top-level write; an extra call
        // leaves the stored depth at zero.
        if (d == 0) useViewerVariant.remove();
    }
}
