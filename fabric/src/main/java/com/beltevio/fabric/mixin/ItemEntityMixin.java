/*
 * Runs on the server before the item entity's player-collision logic. It tags the entity's stack
 * for the colliding player, swaps in the stack returned by pickup normalization, and then
 * normalizes that result again. Each step reads the entity's stack afresh, so it sees what the
 * previous step left.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.PolymerSquiddyStackNormalize;
import com.beltevio.fabric.SquiddyVariantNbt;
import com.beltevio.fabric.SquiddyVariantSync;
import com.beltevio.fabric.compat.WorldClientCompat;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public class ItemEntityMixin {

	/**
	 * Stamp {@link com.beltevio.fabric.SquiddyVariantNbt} data and normalize the stack before pickup.
	 */
	@Inject(method = "onPlayerCollision", at = @At("HEAD"))
	private void squidserversitems$tagSquiddyBeforePickup(class_1657 player, CallbackInfo ci) {
		// Client-side calls, and players that are not class_3222, return early and leave the stack
		// untouched.
		if (WorldClientCompat.isClient(player) || !(player instanceof class_3222 sp)) {
			return;
		}
		class_1542 self = (class_1542) (Object) this;
		SquiddyVariantNbt.tagFromPickupIfNeeded(self.method_6983(), sp);
		self.method_6979(SquiddyVariantSync.normalizeStackForPhysicalPickup(self.method_6983(), sp));
		PolymerSquiddyStackNormalize.normalizeStackableSquiddyServerStack(self.method_6983());
	}
}
