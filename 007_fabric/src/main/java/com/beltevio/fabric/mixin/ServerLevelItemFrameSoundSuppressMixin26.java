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
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects at the head of four Level.playSound overloads; require = 0 lets a missing overload be
 * skipped instead of failing. Block place sounds are cancelled on paintable planks or on/next to
 * the virtual furnace or crafting table, and item frame sounds next to paintable planks.
 */
@Mixin(Level.class)
public abstract class ServerLevelItemFrameSoundSuppressMixin26 {

    /**
     * Matches ids like "minecraft:block.stone.place". An unregistered sound becomes "null" through
     * String.valueOf and does not match.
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

    private static boolean isBlockPlaceSound(Holder<SoundEvent> sound) {
        if (sound == null) return false;
        try {
            return isBlockPlaceSound(sound.value());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only server levels on their own server thread are inspected, so chunk lookups stay on the
     * main thread.
     */
    private static boolean shouldInspectSounds(Level level) {
        if (level == null) return false;
        if (level.isClientSide()) return false;
        if (level instanceof ServerLevel server) {
            return server.getServer().isSameThread();
        }
        return false;
    }

    /**
     * getChunkNow never loads or generates a chunk; an unloaded chunk yields null and counts as no
     * block there. The >> 4 floors, e.g. x = -1 -> chunk -1.
     */
    private static BlockState blockStateIfLoaded(Level level, BlockPos pos) {
        if (level == null || pos == null) return null;
        if (level instanceof ServerLevel serverLevel) {
            try {
                LevelChunk chunk =
                        serverLevel.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
                if (chunk == null) return null;
                return chunk.getBlockState(pos);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    private static boolean isPaintablePlankAt(Level level, BlockPos pos) {
        try {
            var state = blockStateIfLoaded(level, pos);
            if (state == null) return false;
            return FabricPolymerBlocks.isPaintablePlankBlock(state.getBlock());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static String soundId(SoundEvent sound) {
        try {
            return String.valueOf(BuiltInRegistries.SOUND_EVENT.getKey(sound));
        } catch (Throwable ignored) {
            // Failures give "", which isItemFrameSoundId rejects.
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

    private static boolean isVirtualOurs(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        try {
            var state = blockStateIfLoaded(level, pos);
            if (state == null) return false;
            Block b = state.getBlock();
            return b instanceof SquiddyFurnaceVirtualBlock26 || b instanceof SquiddyCraftingTableVirtualBlock26;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Checks the position and its six face neighbours, up to seven loaded-chunk lookups.
     */
    private static boolean isOnOrAdjacentToVirtualOurs(Level level, BlockPos pos) {
        if (level == null || pos == null) return false;
        if (isVirtualOurs(level, pos)) return true;
        for (Direction d : Direction.values()) {
            if (isVirtualOurs(level, pos.relative(d))) return true;
        }
        return false;
    }

    @Inject(
            method = "playSound(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void squidserversitems$suppressSoundsPos(Entity sourceEntity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, CallbackInfo ci) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null || pos == null) return;

        // Block place sounds.
        if (isBlockPlaceSound(sound)) {
            // A sound whose source entity is an item frame is not cancelled by the plank check. It
            // can still be cancelled by the virtual block check below.
            if (isPaintablePlankAt(level, pos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, pos)) {
                ci.cancel();
                return;
            }
        }

        // Item frame sounds.
        String id = soundId(sound);
        // Reached for every sound not cancelled above, including place sounds that matched no
        // block.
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
    private void squidserversitems$suppressSoundsDoubles(Entity sourceEntity, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, CallbackInfo ci) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null) return;
        // containing floors each coordinate, e.g. (-0.5, 64.9, 2.0) -> (-1, 64, 2).
        BlockPos pos = BlockPos.containing(x, y, z);

        // Block place sounds.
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

        // Item frame sounds.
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
    private void squidserversitems$suppressSoundsDoublesHolder(Entity sourceEntity, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, CallbackInfo ci) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null) return;

        // Block place sounds.
        if (isBlockPlaceSound(sound)) {
            BlockPos pos = BlockPos.containing(x, y, z);
            if (isPaintablePlankAt(level, pos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, pos)) {
                ci.cancel();
                return;
            }
        }

        // Item frame sounds.
        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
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
    private void squidserversitems$suppressSoundsFromEntity(Entity sourceEntity, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch, CallbackInfo ci) {
        Level level = (Level) (Object) this;
        if (!shouldInspectSounds(level)) return;
        if (sound == null || entity == null) return;

        // Block place sounds.
        if (isBlockPlaceSound(sound)) {
            // The position comes from the entity argument, not from sourceEntity.
            BlockPos pos = entity.blockPosition();
            if (isPaintablePlankAt(level, pos) && !(sourceEntity instanceof ItemFrame)) {
                ci.cancel();
                return;
            }
            if (isOnOrAdjacentToVirtualOurs(level, pos)) {
                ci.cancel();
                return;
            }
        }

        // Item frame sounds.
        String id = soundId(sound);
        if (!isItemFrameSoundId(id)) return;
        BlockPos origin = entity.blockPosition();
        if (!isNearPaintablePlank(level, origin)) return;
        ci.cancel();
    }

    /**
     * Only these four exact item frame ids match. Any block.* id is rejected first.
     */
    private static boolean isItemFrameSoundId(String idOrNull) {
        String id = idOrNull;
        if (id == null || id.isBlank()) return false;

        // Block sounds: minecraft:block.<material>.<action>
        // Item frame: minecraft:entity.item_frame.*
        if (id.startsWith("minecraft:block.")) return false;

        return id.equals("minecraft:entity.item_frame.place")
                || id.equals("minecraft:entity.item_frame.add_item")
                || id.equals("minecraft:entity.item_frame.remove_item")
                || id.equals("minecraft:entity.item_frame.break");
    }

    /**
     * origin must be non-null because relative() is called on it directly. Unloaded neighbours
     * count as not plank.
     */
    private static boolean isNearPaintablePlank(Level level, BlockPos origin) {
        // Check the block at the origin and its direct neighbours.
        var at = blockStateIfLoaded(level, origin);
        if (at != null && FabricPolymerBlocks.isPaintablePlankBlock(at.getBlock())) return true;
        for (Direction d : Direction.values()) {
            BlockPos p = origin.relative(d);
            var neighbor = blockStateIfLoaded(level, p);
            if (neighbor != null && FabricPolymerBlocks.isPaintablePlankBlock(neighbor.getBlock())) return true;
        }
        return false;
    }
}
