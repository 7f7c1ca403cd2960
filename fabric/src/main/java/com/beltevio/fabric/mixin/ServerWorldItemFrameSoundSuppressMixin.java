/*
 * Cancels four item-frame sounds (place, add item, remove item, break) when they play at a block
 * that is, or sits next to, a paintable plank block. Two cancellable HEAD injections cover the
 * world's positional and entity-based sound methods. Both resolve the sound's id and return early
 * on a blank id, a minecraft:block. id or any other id. They then test the origin with
 * isNearPaintablePlank. With require = 0, a missing target method skips the injection instead of
 * failing.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricPolymerBlocks;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses item-frame place, add, remove and break sounds played at or next to a paintable plank block.
 */
@Mixin(class_3218.class)
public abstract class ServerWorldItemFrameSoundSuppressMixin {

	@Inject(
		method = "playSound(Lnet/minecraft/entity/player/PlayerEntity;DDDLnet/minecraft/registry/entry/RegistryEntry;Lnet/minecraft/sound/SoundCategory;FFJ)V",
		at = @At("HEAD"),
		cancellable = true,
		require = 0)
	private void squidserversitems$suppressItemFrameSounds(
		class_1657 except,
		double x,
		double y,
		double z,
		class_6880<class_3414> sound,
		class_3419 category,
		float volume,
		float pitch,
		long seed,
		CallbackInfo ci) {
		if (sound == null) {
			return;
		}
		// resolveSoundId yields an empty string on any failure, so a sound it cannot resolve is
		// left to play.
		String id = resolveSoundId(sound);
		if (id.isBlank()) {
			return;
		}
		// block.* sounds are never suppressed.
		if (isNeverSuppressItemFrameForThisSoundId(id)) {
			return;
		}
		if (!id.equals("minecraft:entity.item_frame.place")
			&& !id.equals("minecraft:entity.item_frame.add_item")
			&& !id.equals("minecraft:entity.item_frame.remove_item")
			&& !id.equals("minecraft:entity.item_frame.break")) {
			return;
		}
		class_3218 world = (class_3218) (Object) this;
		// Builds the block position from the sound's coordinates, and that position is the origin
		// tested for planks.
		class_2338 origin = class_2338.method_49637(x, y, z);
		if (!isNearPaintablePlank(world, origin)) {
			return;
		}
		// Cancelling at HEAD means the sound is not played at all.
		ci.cancel();
	}

	@Inject(
		method = "playSoundFromEntity(Lnet/minecraft/entity/player/PlayerEntity;Lnet/minecraft/entity/Entity;Lnet/minecraft/registry/entry/RegistryEntry;Lnet/minecraft/sound/SoundCategory;FFJ)V",
		at = @At("HEAD"),
		cancellable = true,
		require = 0)
	private void squidserversitems$suppressItemFrameSoundsFromEntity(
		class_1657 except,
		class_1297 entity,
		class_6880<class_3414> sound,
		class_3419 category,
		float volume,
		float pitch,
		long seed,
		CallbackInfo ci) {
		if (sound == null || entity == null) {
			return;
		}
		String id = resolveSoundId(sound);
		if (id.isBlank()) {
			return;
		}
		// block.* sounds are never suppressed.
		if (isNeverSuppressItemFrameForThisSoundId(id)) {
			return;
		}
		if (!id.equals("minecraft:entity.item_frame.place")
			&& !id.equals("minecraft:entity.item_frame.add_item")
			&& !id.equals("minecraft:entity.item_frame.remove_item")
			&& !id.equals("minecraft:entity.item_frame.break")) {
			return;
		}
		class_3218 world = (class_3218) (Object) this;
		// Here the origin is the entity's block position, not a sound coordinate.
		class_2338 origin = entity.method_24515();
		if (!isNearPaintablePlank(world, origin)) {
			return;
		}
		ci.cancel();
	}

	/**
	 * Takes the id from the entry's registry key when it has one. Otherwise it looks the sound
	 * value up in class_7923.field_41172, and it returns an empty string if either path throws.
	 */
	private static String resolveSoundId(class_6880<class_3414> sound) {
		try {
			return sound
				.method_40230()
				.map(k -> k.method_29177().toString())
				.orElseGet(() -> {
					try {
						return String.valueOf(class_7923.field_41172.method_10221(sound.comp_349()));
					} catch (Throwable t1) {
						return "";
					}
				});
		} catch (Throwable t) {
			return "";
		}
	}

	private static boolean isNeverSuppressItemFrameForThisSoundId(String id) {
		return id.startsWith("minecraft:block.");
	}

	private static boolean isNearPaintablePlank(class_3218 world, class_2338 origin) {
		if (FabricPolymerBlocks.isPaintablePlankBlock(world.method_8320(origin).method_26204())) {
			return true;
		}
		// Checks the origin first, then one step along each value of class_2350, and stops at the
		// first paintable plank block.
		for (class_2350 d : class_2350.values()) {
			class_2338 p = origin.method_10093(d);
			if (FabricPolymerBlocks.isPaintablePlankBlock(world.method_8320(p).method_26204())) {
				return true;
			}
		}
		return false;
	}
}
