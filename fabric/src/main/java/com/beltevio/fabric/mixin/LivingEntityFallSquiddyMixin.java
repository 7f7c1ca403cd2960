/*
 * Lets a squiddy-backed block replace the particle burst a living entity spawns on landing. The
 * HEAD injection of fall stores the landed state and position in two per-entity fields. The
 * redirect inside fall reads them to choose the block state it passes on, and the RETURN injection
 * clears them. As a result the fields hold values only while a fall call is running.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricSquiddyFallLandParticles;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redirects the landing particle burst spawned in {@code fall} so it can be replaced
 * when the landed block state is squiddy-backed
 * (see {@link FabricSquiddyFallLandParticles#tryReplaceLivingFallBurst}).
 */
@Mixin(class_1309.class)
public abstract class LivingEntityFallSquiddyMixin {

	@Unique
	private class_2680 beltevio$fallLandBlockState;

	@Unique
	private class_2338 beltevio$fallLandBlockPos;

	@Inject(method = "fall", at = @At("HEAD"))
	private void beltevio$stashFallLandState(
		double heightDifference,
		boolean onGround,
		class_2680 landedState,
		class_2338 landedPosition,
		CallbackInfo ci) {
		this.beltevio$fallLandBlockState = landedState;
		this.beltevio$fallLandBlockPos = landedPosition;
	}

	@Inject(method = "fall", at = @At("RETURN"))
	private void beltevio$clearFallLandState(
		double heightDifference,
		boolean onGround,
		class_2680 landedState,
		class_2338 landedPosition,
		CallbackInfo ci) {
		// Clearing drops the references to the block state and position, so they are not kept on
		// the entity between falls.
		this.beltevio$fallLandBlockState = null;
		this.beltevio$fallLandBlockPos = null;
	}

	@Redirect(
		method = "fall",
		at = @At(
			value = "INVOKE",
			target =
				"Lnet/minecraft/server/world/ServerWorld;spawnParticles(Lnet/minecraft/particle/ParticleEffect;DDDIDDDD)I"))
	private int beltevio$replaceSquiddyLandBurst(
		class_3218 world,
		class_2394 particle,
		double x,
		double y,
		double z,
		int count,
		double dx,
		double dy,
		double dz,
		double speed) {
		class_2680 landed = beltevio$resolveFallLandState(world);
		if (FabricSquiddyFallLandParticles.tryReplaceLivingFallBurst(
			world, particle, x, y, z, count, dx, dy, dz, speed, landed)) {
			// A replaced burst reports zero particles spawned, and the world call is skipped.
			return 0;
		}
		return world.method_65096(particle, x, y, z, count, dx, dy, dz, speed);
	}

	@Unique
	private class_2680 beltevio$resolveFallLandState(class_3218 world) {
		// Prefers the state now in the world at the stored position when that state is
		// squiddy-backed. Otherwise, or when the world or position is null, it uses the state that
		// fall was given.
		class_2338 pos = this.beltevio$fallLandBlockPos;
		if (world != null && pos != null) {
			class_2680 at = world.method_8320(pos);
			if (FabricSquiddyFallLandParticles.isSquiddyBackedState(at)) {
				return at;
			}
		}
		return this.beltevio$fallLandBlockState;
	}
}
