/*
 * Cancels server-side sounds before they play by hooking four playSound overloads on Level at
 * their head. Each hook first turns its input into a block position: the given BlockPos, the
 * rounded coordinates, or the target entity's block position. A block place sound is dropped when
 * it lands on a paintable plank, unless an ItemFrame caused it, or when it lands on or beside one
 * of the two virtual block types. Otherwise one of four item-frame sound ids is dropped when a
 * paintable plank is at or beside that position. Block lookups go through blockStateIfLoaded, so
 * unloaded positions never match, and most helpers turn any exception into false or an empty id,
 * which lets the sound play.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricPolymerBlocks;
import com.beltevio.fabric.virtual26.SquiddyCraftingTableVirtualBlock26;
import com.beltevio.fabric.virtual26.SquiddyFurnaceVirtualBlock26;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses sounds at the server level: any *item_frame* sound originating from, or near, a paintable plank,
 * and block place sounds on a paintable plank or on/next to our virtual blocks.
 */
@Mixin(Level.class)
public abstract class ServerLevelItemFrameSoundSuppressMixin26 {

    /**
     * Classifies by registry id, so "minecraft:block.wood.place" matches and
     * "minecraft:block.wood.break" does not. String.valueOf turns a missing key into the text
     * "null", which fails the prefix test.
     */
    private static boolean isBlockPlaceSound(SoundEvent sound) {
        if (sound == null) return false;
        try {
            String id = String.valueOf(BuiltInRegistries.SOUND_EVENT.getKey(sound));
            return id != null && id.startsWith("minecraft:block.") && id.endsWith(".place");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Unwraps the holder, and any failure while reading its value counts as not a place sound.
     */
    private static boolean isBlockPlaceSound(Holder<SoundEvent> sound) {
        if (sound == null) return false;
        try {
            return isBlockPlaceSound(sound.value());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only intercept server-side level sound playback on the server thread.
     */
    private static boolean shouldInspectSounds(Level level) {
        // Requires a ServerLevel whose server reports the calling thread as its own; client levels
        // and calls from other threads pass through untouched.
        return level != null
                && !level.isClientSide()
                && (level instanceof ServerLevel s)
                && s.getServer().isSameThread();
    }

    /**
     * Checks isLoaded before reading the block and returns null for unloaded positions, non-server
     * levels or any exception, so callers treat all of these as "no block here".
     */
    private static BlockState blockStateIfLoaded(Level level, BlockPos pos) {
        if (level == null || pos == null) return null;
        if (level instanceof ServerLevel serverLevel) {
            try {
                if (!serverLevel.isLoaded(pos)) return null;
            } catch (Throwable ignored) {
                return null;
            }
            try {
                return serverLevel.getBlockState(pos);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    private static boolean isPaintablePlankAt(Level level, BlockPos pos) {
        try {
            BlockState state = blockStateIfLoaded(level, pos);
            return state != null
                    && FabricPolymerBlocks.isPaintablePlankBlock(state.getBlock());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns an empty id when the lookup throws; isItemFrameSoundId rejects blank ids, so such a
     * sound is never suppressed by the item-frame rule.
     */
    private static String soundId(SoundEvent sound) {
        try {
            return String.valueOf(BuiltInRegistries.SOUND_EVENT.getKey(sound));
        } catch (Throwable ignored) {
            return "";
        }
    }

    private static String soundId(Holder<SoundEvent> sound) {
        try {
            return sound == null ? "" : soundId(sound.value());
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Only the two virtual block classes count; any other block, or an unreadable position, gives
     * false.
     */
    private static boolean isVirtualOurs(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        try {
            BlockState state = blockStateIfLoaded(level, pos);
            if (state == null) return false;
            Block b = state.getBlock();
            return b instanceof SquiddyFurnaceVirtualBlock26
                    || b instanceof SquiddyCraftingTableVirtualBlock26;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Checks the position itself, then its six neighbours from Direction.values(). For example, a
     * place sound at (10,64,10) is dropped if a virtual block sits at (10,65,10).
     */
    private static boolean isOnOrAdjacentToVirtualOurs(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        if (isVirtualOurs(level, pos)) return true;
        for (Direction d : Direction.values()) {
            if (isVirtualOurs(level, pos.relative(d))) return true;
        }
        return false;
    }

    /**
     * Overload keyed by BlockPos; require = 0 lets the mixin apply even when this target signature
     * is not found.
     */
    @Inject(
            method = "playSound(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void squidserversitems$suppressSoundsPos(
            Entity sourceEntity,
            BlockPos pos,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            CallbackInfo ci
    ) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null || pos == null) return;

        // If this is a generic vanilla place sound (block.wood.place, block.stone.place, etc),
        // suppress it if the position is on a paintable plank (unless an item frame played it)
        // or on/next to our virtual blocks.
        if (isBlockPlaceSound(sound)) {
            // Item frames are exempt here, so a frame's own place sound on a plank falls through
            // to the item-frame check below.
            if (isPaintablePlankAt(level, pos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, pos)) {
                ci.cancel();
                return;
            }
        }

        // Reached by non-place sounds and by place sounds that neither rule suppressed.
        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
        if (!isNearPaintablePlank(level, pos)) return;
        ci.cancel();
    }

    @Inject(
            method = "playSound(Lnet/minecraft/world/entity/Entity;DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void squidserversitems$suppressSoundsDoubles(
            Entity sourceEntity,
            double x,
            double y,
            double z,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            CallbackInfo ci
    ) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null) return;

        // BlockPos.containing floors each coordinate, so (10.5, 64.0, -0.2) becomes (10, 64, -1).
        BlockPos pos = BlockPos.containing(x, y, z);
        if (isBlockPlaceSound(sound)) {
            if (isPaintablePlankAt(level, pos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, pos)) {
                ci.cancel();
                return;
            }
        }

        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
        if (!isNearPaintablePlank(level, pos)) return;
        ci.cancel();
    }

    @Inject(
            method = "playSound(Lnet/minecraft/world/entity/Entity;DDDLnet/minecraft/core/Holder;Lnet/minecraft/sounds/SoundSource;FF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void squidserversitems$suppressSoundsDoublesHolder(
            Entity sourceEntity,
            double x,
            double y,
            double z,
            Holder<SoundEvent> sound,
            SoundSource source,
            float volume,
            float pitch,
            CallbackInfo ci
    ) {
        // Same two rules as the other overloads, but the sound arrives as a Holder and is
        // unwrapped by the Holder helpers.
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null) return;

        // Generic place sound not from an item frame: if it is ON a paintable plank or near our virtual blocks, suppress.
        if (isBlockPlaceSound(sound)) {
            BlockPos soundPos = BlockPos.containing(x, y, z);
            if (isPaintablePlankAt(level, soundPos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, soundPos)) {
                ci.cancel();
                return;
            }
        }

        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
        // Recomputed because soundPos is scoped to the place-sound branch; it gives the same
        // position.
        BlockPos origin = BlockPos.containing(x, y, z);
        if (!isNearPaintablePlank(level, origin)) return;
        ci.cancel();
    }

    @Inject(
            method = "playSound(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void squidserversitems$suppressSoundsFromEntity(
            Entity sourceEntity,
            Entity entity,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            CallbackInfo ci
    ) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        // Positions come from the target entity, not from sourceEntity, which may be null and is
        // only used for the item-frame exemption.
        if (sound == null || entity == null) return;

        if (isBlockPlaceSound(sound)) {
            BlockPos soundPos = entity.blockPosition();
            if (isPaintablePlankAt(level, soundPos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, soundPos)) {
                ci.cancel();
                return;
            }
        }

        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
        BlockPos origin = entity.blockPosition();
        if (!isNearPaintablePlank(level, origin)) return;
        ci.cancel();
    }

    /**
     * Any id under the "minecraft:block." prefix is rejected before the exact match against the
     * four item-frame ids.
     */
    private static boolean isItemFrameSoundId(String id) {
        if (id == null || id.isBlank()) return false;
        // Block sounds are never treated as item-frame sounds.
        if (id.startsWith("minecraft:block.")) return false;
        return id.equals("minecraft:entity.item_frame.place")
                || id.equals("minecraft:entity.item_frame.add_item")
                || id.equals("minecraft:entity.item_frame.remove_item")
                || id.equals("minecraft:entity.item_frame.break");
    }

    /**
     * Same six-neighbour scan as isOnOrAdjacentToVirtualOurs, but it tests for paintable planks
     * and returns on the first hit.
     */
    private static boolean isNearPaintablePlank(Level level, BlockPos origin) {
        BlockState at = blockStateIfLoaded(level, origin);
        if (at != null && FabricPolymerBlocks.isPaintablePlankBlock(at.getBlock())) return true;
        for (Direction d : Direction.values()) {
            BlockPos p = origin.relative(d);
            BlockState neighbor = blockStateIfLoaded(level, p);
            if (neighbor != null && FabricPolymerBlocks.isPaintablePlankBlock(neighbor.getBlock())) {
                return true;
            }
        }
        return false;
    }
}
