/*
 * Normalizes a dropped stack for a server player at the start of the pickup handler, then
 * refreshes that player's variants and resends their inventory when the handler returns. Two
 * method names are listed for the handler, and require = 0 lets loading continue when neither
 * exists. Non-server players are ignored in both hooks.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.InventoryRefresh26;
import com.beltevio.fabric.PolymerSquiddyStackNormalize26;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public class ItemEntityMixin {
    @Inject(method = { "onPlayerCollision", "playerTouch" }, at = @At("HEAD"), require = 0)
    private void squidserversitems$fixVariantBeforePickup(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        ItemEntity self = (ItemEntity) (Object) this;
        ItemStack stack = self.getItem();
        if (stack == null || stack.isEmpty()) {
            return;
        }
        ItemStack normalized = AccountVariantService.INSTANCE.normalizeStackForPhysicalPickup(stack, sp);
        // A different instance is a replacement that must be set back on the entity; the stackable
        // normalization below then reads the entity's current stack, so it sees the replacement.
        if (normalized != stack) {
            self.setItem(normalized);
        }
        // Normalize stackable Squiddy stacks before pickup.
        PolymerSquiddyStackNormalize26.normalizeStackableSquiddyServerStack(self.getItem());
    }

    @Inject(method = { "onPlayerCollision", "playerTouch" }, at = @At("RETURN"), require = 0)
    private void squidserversitems$refreshInventoryAfterPickup(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        // Refresh variants and re-sync the player's inventory after pickup.
        AccountVariantService.INSTANCE.refreshLiveInventoryForPlayer(sp);
        InventoryRefresh26.refreshPlayer(sp);
    }
}
