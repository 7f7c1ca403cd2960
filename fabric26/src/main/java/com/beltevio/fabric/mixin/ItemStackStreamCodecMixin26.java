package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyPolymerSyncContext26;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brackets every item stack encoding (ItemStack.OPTIONAL_STREAM_CODEC, the game's first anonymous
 * class in ItemStack), so SquiddyPolymerSyncContext26 can count the slots of a full sync and pick
 * the viewer variant per slot before Polymer builds the client stack.
 */
@Mixin(targets = "net.minecraft.world.item.ItemStack$1")
public abstract class ItemStackStreamCodecMixin26 {
    @Inject(
        method = "encode(Lnet/minecraft/network/RegistryFriendlyByteBuf;Lnet/minecraft/world/item/ItemStack;)V",
        at = @At("HEAD")
    )
    private void squidserversitems$beforeEncode(RegistryFriendlyByteBuf buf, ItemStack stack, CallbackInfo ci) {
        SquiddyPolymerSyncContext26.beforeWriteItemStack();
    }

    @Inject(
        method = "encode(Lnet/minecraft/network/RegistryFriendlyByteBuf;Lnet/minecraft/world/item/ItemStack;)V",
        at = @At("RETURN")
    )
    private void squidserversitems$afterEncode(RegistryFriendlyByteBuf buf, ItemStack stack, CallbackInfo ci) {
        SquiddyPolymerSyncContext26.afterWriteItemStack();
    }
}
