/*
 * Swaps the vanilla block-particle burst from a living entity landing on a Squiddy virtual
 * crafting table or furnace for an item-particle burst built from FabricSquiddyDisplayStacks. The
 * caller sends vanillaEffect itself only when tryReplaceLivingFallBurst returns false.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.virtual.SquiddyCraftingTableVirtualFabricBlock;
import com.beltevio.fabric.virtual.SquiddyFurnaceVirtualFabricBlock;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2388;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * For Squiddy-backed virtual blocks, replaces the block land/fall particles with a {@link class_2392}
 * using {@link class_2398#field_11218} and the block state's break particle stack.
 */
public final class FabricSquiddyFallLandParticles {
    private FabricSquiddyFallLandParticles() {}

    public static boolean isSquiddyBackedState(class_2680 state) {
        if (state == null) return false;
        class_2248 block = state.method_26204();
        return block instanceof SquiddyCraftingTableVirtualFabricBlock
                || block instanceof SquiddyFurnaceVirtualFabricBlock;
    }

    /**
     * @return {@code true} if we used item particles and the caller must not send {@code vanillaEffect}.
     */
    public static boolean tryReplaceLivingFallBurst(class_3218 world, class_2394 vanillaEffect,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed,
            class_2680 landedState) {
        // Only block-particle effects are replaced; any other effect type, or a null world or
        // state, leaves the vanilla burst to the caller.
        if (world == null || landedState == null || !(vanillaEffect instanceof class_2388)) return false;
        if (!isSquiddyBackedState(landedState)) return false;
        class_1799 shard = FabricSquiddyDisplayStacks.squiddyBreakParticleStack(landedState);
        class_2392 itemEff = new class_2392(class_2398.field_11218, shard);
        // Comparing squared distance skips a square root; a player offset by 30, 40, 0 gives 2500,
        // above 2304, and is skipped.
        final double radiusSq = 48.0 * 48.0;
        for (class_3222 sp : world.method_8503().method_3760().method_14571()) {
            // Players in other worlds are skipped since the coordinates belong to this world.
            if (sp == null || sp.method_37908() != world) continue;
            double px = sp.method_23317() - x;
            double py = sp.method_23318() - y;
            double pz = sp.method_23321() - z;
            if (px * px + py * py + pz * pz > radiusSq) continue;
            world.method_14166(sp, itemEff, true, false, x, y, z, count, dx, dy, dz, speed);
        }
        // Returns true even when no player was in range, so the vanilla burst is still suppressed.
        return true;
    }
}
