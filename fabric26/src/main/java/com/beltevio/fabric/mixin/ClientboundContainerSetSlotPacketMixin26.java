/*
 * Wraps the write of a single-slot container packet: the HEAD hook records in
 * SquiddyPolymerSyncContext26 whether the packet's viewer should be used for this slot, and the
 * TAIL hook clears that flag. Cursor and player inventory ids always record false. Other ids look
 * up the viewer's open menu and ask the context about the slot.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyPolymerSyncContext26;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientboundContainerSetSlotPacket.class)
public abstract class ClientboundContainerSetSlotPacketMixin26 {
    private static final int UPDATE_CURSOR_SYNC_ID = -1;
    private static final int UPDATE_PLAYER_INVENTORY_SYNC_ID = -2;

    @Shadow
    public abstract int getContainerId();

    @Shadow
    public abstract int getSlot();

    /**
     * With require = 0, a missing write target does not stop loading; the hooks then simply never
     * run.
     */
    @Inject(method = "write", at = @At("HEAD"), require = 0)
    private void squidserversitems$beginWrite(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        int syncId = getContainerId();
        // Player inventory and cursor packets never use the viewer.
        if (isPlayerInventorySyncId(syncId)) {
            SquiddyPolymerSyncContext26.setSingleSlotPacket(false);
            return;
        }
        // Open containers: use the viewer only for slots that ask for it.
        ServerPlayer viewer = SquiddyPolymerSyncContext26.packetViewer();
        AbstractContainerMenu menu = SquiddyPolymerSyncContext26.resolveOpenMenu(viewer, syncId);
        // A null menu from resolveOpenMenu records false without asking about the slot.
        boolean useViewer = menu != null && SquiddyPolymerSyncContext26.shouldUseViewerForSlot(menu, getSlot());
        SquiddyPolymerSyncContext26.setSingleSlotPacket(useViewer);
    }

    @Inject(method = "write", at = @At("TAIL"), require = 0)
    private void squidserversitems$endWrite(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        SquiddyPolymerSyncContext26.clearSingleSlotPacket();
    }

    private static boolean isPlayerInventorySyncId(int containerId) {
        if (containerId == UPDATE_CURSOR_SYNC_ID || containerId == UPDATE_PLAYER_INVENTORY_SYNC_ID) {
            return true;
        }
        // Besides the two fixed ids, static int fields under these names are read from the packet
        // class at run time; an absent or unreadable field is skipped, and any match returns true.
        try {
            Class<?> packet = ClientboundContainerSetSlotPacket.class;
            for (String field : new String[] {
                "CARRIED_ITEM_SYNC_ID",
                "UPDATE_CURSOR_SYNC_ID",
                "UPDATE_PLAYER_INVENTORY_SYNC_ID"
            }) {
                try {
                    int id = packet.getField(field).getInt(null);
                    if (containerId == id) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
