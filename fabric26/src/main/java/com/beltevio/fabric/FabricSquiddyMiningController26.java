package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomModelDataCompat26;

import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Vector3f;

/**
 * Keeps the virtual blocks' element holders by level and position, so block-breaking progress at
 * a position (forwarded by a mixin) shows as a crack overlay on that block's holder.
 */
public final class FabricSquiddyMiningController26 {
    /** A holder that can draw the ten vanilla crack stages over its block. */
    public interface CrackableHolder {
        /** Stage 0 to 9 shows that crack; below 0 clears it. */
        void setCrackStage(int stage0to9);

        void clearCrack();
    }

    private static final Map<ServerLevel, Map<Long, CrackableHolder>> HOLDERS = new ConcurrentHashMap<>();

    private FabricSquiddyMiningController26() {}

    public static void registerHolder(ServerLevel level, BlockPos pos, CrackableHolder holder) {
        if (level == null || pos == null || holder == null) return;
        HOLDERS.computeIfAbsent(level, l -> new ConcurrentHashMap<>()).put(pos.asLong(), holder);
    }

    public static void unregisterHolder(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null) return;
        Map<Long, CrackableHolder> byPos = HOLDERS.get(level);
        if (byPos != null) byPos.remove(pos.asLong());
    }

    /**
     * Called with the game's breaking progress at a position. As in the game, a progress outside
     * 0 to 9 means the breaking stopped, which clears the overlay. Positions without a holder are
     * ignored.
     */
    public static void onBlockBreakingProgress(ServerLevel level, BlockPos pos, int progress) {
        Map<Long, CrackableHolder> byPos = HOLDERS.get(level);
        CrackableHolder holder = byPos == null || pos == null ? null : byPos.get(pos.asLong());
        if (holder == null) return;
        holder.setCrackStage(progress > 9 ? -1 : progress);
    }

    /** The vanilla paper stack the resource pack draws as crack stage 0 to 9 (clamped). */
    public static ItemStack crackOverlayStack(int stage0to9) {
        ItemStack st = new ItemStack(Items.PAPER);
        CustomModelDataCompat26.set(st, FabricSquiddyModelData26.crackOverlay(Math.max(0, Math.min(9, stage0to9))));
        return st;
    }

    /** Scales the element evenly; an element that refuses keeps its scale. */
    public static void trySetScale(ItemDisplayElement element, float scale) {
        try {
            element.setScale(new Vector3f(scale, scale, scale));
        } catch (Throwable ignored) {
        }
    }
}
