/*
 * Hooks the write of a full container sync so the sync context knows, while the packet's stacks
 * are encoded, which open menu they belong to and how many slots follow. The enter at the head of
 * write pairs with the leave at its return.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyPolymerSyncContext26;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Frames the write of a full container sync, so each slot's stack encoding knows its slot and
 * whether that slot shows the viewer's variant (see SquiddyPolymerSyncContext26).
 */
@Mixin(ClientboundContainerSetContentPacket.class)
public abstract class ClientboundContainerSetContentPacketMixin26 {
    @Shadow
    public abstract int containerId();

    /**
     * Its size is the slot count passed to the sync context.
     */
    @Shadow
    public abstract List<ItemStack> items();

    @Inject(method = "write", at = @At("HEAD"))
    private void squidserversitems$beginWrite(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        // This runs before any stack of the packet is encoded, so the first encoding already sees
        // the menu.
        SquiddyPolymerSyncContext26.enterInventoryPacket(
                SquiddyPolymerSyncContext26.resolveOpenMenu(SquiddyPolymerSyncContext26.packetViewer(), containerId()),
                items().size());
    }

    @Inject(method = "write", at = @At("RETURN"))
    private void squidserversitems$endWrite(RegistryFriendlyByteBuf buf, CallbackInfo ci) {
        SquiddyPolymerSyncContext26.leaveInventoryPacket();
    }
}
