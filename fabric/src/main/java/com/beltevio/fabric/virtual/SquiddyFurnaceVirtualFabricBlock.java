/*
 * Registers a furnace block extending class_2363 whose state holds facing and lit flags, backed by
 * a SquiddyFurnaceBlockEntity for ticking and its menu. Clients are sent class_2246.field_10499
 * and see an item display instead. createElementHolder builds a FurnaceHolder, seeds it from the
 * initial state with initFrom, then registers it with DeferredChunkAttachments and
 * FabricSquiddyMiningController, keyed by position. Each holder tick re-reads the block state at
 * its position and swaps the display stack and yaw only when lit or facing changed. method_9536
 * unregisters the holder only when the block itself is replaced, not when only its state changes.
 */
package com.beltevio.fabric.virtual;

import com.mojang.serialization.MapCodec;
import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.fabric.DeferredChunkAttachments;
import com.beltevio.fabric.FabricPolymerBlocks;
import com.beltevio.fabric.FabricSquiddyDisplayLighting;
import com.beltevio.fabric.FabricSquiddyDisplayStacks;
import com.beltevio.fabric.FabricSquiddyItemDisplayYaw;
import com.beltevio.fabric.FabricSquiddyMiningController;
import com.beltevio.fabric.SquiddyFurnaceBlockEntity;

import eu.pb4.polymer.core.api.block.PolymerBlock;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_8567;

import org.jetbrains.annotations.Nullable;

/**
 * Squiddy furnace as a {@link BlockWithElementHolder}: the world block is a barrier (invisible); clients
 * see an {@link ItemDisplayElement} that follows the lit state and facing, plus a mining crack overlay.
 */
public final class SquiddyFurnaceVirtualFabricBlock extends class_2363 implements PolymerBlock, BlockWithElementHolder {

    /**
     * Normalized to one of SquiddyFurnace.VARIANT_KEYS; together with the lit flag it selects the
     * display stack.
     */
    private final String variantKey;

    public SquiddyFurnaceVirtualFabricBlock(class_4970.class_2251 settings, String variantKey) {
        super(settings);
        this.variantKey = normalizeVariant(variantKey);
        // The default state is facing field_11043 with field_12548 false, matching the fallbacks
        // the holder uses when a property is missing.
        this.method_9590(
            this.method_9595().method_11664()
                .method_11657(class_2741.field_12481, class_2350.field_11043)
                .method_11657(class_2741.field_12548, false)
        );
    }

    /**
     * Trims and lower-cases with Locale.ROOT, so " Squid " becomes "squid" when that key is
     * listed; unknown keys, and null after being turned into a string, fall back to the first
     * entry of SquiddyFurnace.VARIANT_KEYS.
     */
    private static String normalizeVariant(String key) {
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (!SquiddyFurnace.VARIANT_KEYS.contains(k)) {
            k = SquiddyFurnace.VARIANT_KEYS.get(0);
        }
        return k;
    }

    public String squiddyVariantKey() {
        return variantKey;
    }

    /**
     * MapCodec.unit always decodes to this exact block instance and encodes no fields.
     */
    protected MapCodec<? extends class_2363> getCodec() {
        return MapCodec.unit(this);
    }

    /**
     * Both properties must be declared here, since the constructor, initFrom and tick all read or
     * set them.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{class_2741.field_12481, class_2741.field_12548});
    }

    /**
     * Every state, lit or not, is sent to clients as class_2246.field_10499.
     */
    public class_2248 getPolymerBlock(class_2680 state) {
        return class_2246.field_10499;
    }

    public class_2680 getPolymerBlockState(class_2680 state) {
        return class_2246.field_10499.method_9564();
    }

    @Nullable
    public ElementHolder createElementHolder(class_3218 world, class_2338 pos, class_2680 initialBlockState) {
        FurnaceHolder holder = new FurnaceHolder(world, pos, this.variantKey, this.method_8389());
        holder.initFrom(initialBlockState);
        DeferredChunkAttachments.deferTicking(world, pos, holder);
        FabricSquiddyMiningController.registerHolder(world, pos, holder);
        return holder;
    }

    private static final class FurnaceHolder extends ElementHolder implements FabricSquiddyMiningController.CrackableHolder {
        private final class_3218 world;
        private final class_2338 pos;
        private final String variantKey;
        /**
         * This block's own item from method_8389, passed to FabricSquiddyDisplayStacks to build
         * the stack for each lit state.
         */
        private final class_1792 blockItem;
        private final ItemDisplayElement display;
        private final ItemDisplayElement crackOverlay;
        /**
         * Last applied lit and facing values; tick compares the live state against them so the
         * stack is not rebuilt every tick.
         */
        private boolean lastLit;
        private class_2350 lastFacing;

        private FurnaceHolder(class_3218 world, class_2338 pos, String variantKey, class_1792 blockItem) {
            this.world = world;
            this.pos = pos.method_10062();
            this.variantKey = variantKey;
            this.blockItem = blockItem;
            this.display = new ItemDisplayElement();
            this.addElement(this.display);
            this.crackOverlay = new ItemDisplayElement();
            // The overlay is scaled to 1.007, about 0.7% above unit size, and holds no item until
            // a crack stage arrives.
            FabricSquiddyMiningController.trySetScale(this.crackOverlay, 1.007f);
            this.addElement(this.crackOverlay);
            this.lastLit = false;
            this.lastFacing = class_2350.field_11043;
        }

        void initFrom(class_2680 state) {
            // A state without field_12548 counts as unlit, and one without field_12481 faces
            // field_11043.
            boolean lit = state.method_28498(class_2741.field_12548) && state.method_11654(class_2741.field_12548);
            class_2350 facing = state.method_28498(class_2741.field_12481) ? state.method_11654(class_2741.field_12481) : class_2350.field_11043;
            this.lastLit = lit;
            this.lastFacing = facing;
            apply(lit, facing);
        }

        @Override
        public void tick() {
            super.tick();
            FabricSquiddyDisplayLighting.applyBlockPositionLight(this.world, this.pos, this.display, this.crackOverlay);
            if (world == null) {
                return;
            }
            // For example, when the state at pos turns lit, lit becomes true while lastLit is
            // still false, so apply swaps in the lit stack once; the following ticks find no
            // difference and do nothing.
            class_2680 state = world.method_8320(pos);
            boolean lit = state.method_28498(class_2741.field_12548) && state.method_11654(class_2741.field_12548);
            class_2350 facing = state.method_28498(class_2741.field_12481) ? state.method_11654(class_2741.field_12481) : class_2350.field_11043;
            if (lit != lastLit || facing != lastFacing) {
                lastLit = lit;
                lastFacing = facing;
                apply(lit, facing);
            }
        }

        private void apply(boolean lit, class_2350 facing) {
            // The stack depends on the item, the variant and lit, while the yaw depends only on
            // facing; both are set on every apply.
            class_1799 st = FabricSquiddyDisplayStacks.squiddyFurnace(blockItem, variantKey, lit);
            this.display.setItem(class_1799.field_8037);
            this.display.setItem(st);
            this.display.setYaw(
                FabricSquiddyItemDisplayYaw.forHorizontalFacing(facing));
        }

        @Override
        public void setCrackStage(int stage0to9) {
            if (stage0to9 < 0) {
                this.clearCrack();
                return;
            }
            this.crackOverlay.setItem(FabricSquiddyMiningController.crackOverlayStack(stage0to9));
            this.crackOverlay.setYaw(
                FabricSquiddyItemDisplayYaw.forHorizontalFacing(lastFacing));
        }

        @Override
        public void clearCrack() {
            this.crackOverlay.setItem(class_1799.field_8037);
        }
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SquiddyFurnaceBlockEntity(pos, state);
    }

    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (!(world instanceof class_3218)) {
            return null;
        }
        if (type != FabricPolymerBlocks.SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE) {
            return null;
        }
        return (tickWorld, tickPos, tickState, blockEntity) ->
            SquiddyFurnaceBlockEntity.serverTick(tickWorld, tickPos, tickState, (SquiddyFurnaceBlockEntity) blockEntity);
    }

    /**
     * Opens a menu only if the entity at pos is a class_3908; otherwise the call does nothing.
     */
    protected void method_17025(class_1937 world, class_2338 pos, class_1657 player) {
        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof class_3908 factory) {
            player.method_17355(factory);
        }
    }

    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Delegates to the hand-taking overload with field_5808.
        return this.method_9534(state, world, pos, player, class_1268.field_5808, hit);
    }

    public class_1269 method_9534(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1657 player,
        class_1268 hand,
        class_3965 hit
    ) {
        // The menu opens only on a class_3218 and only while method_5715 is false. The result is
        // field_21466 in every case, including other worlds and when method_5715 is true.
        if (world instanceof class_3218 && !player.method_5715()) {
            this.method_17025(world, pos, player);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // If the new state keeps the same block, for example when only field_12548 flips, the
        // holder stays registered and cleanup is skipped. Only replacement by another block
        // cancels pending attachments and unregisters the mining holder.
        if (state.method_27852(newState.method_26204())) {
            super.method_9536(state, world, pos, newState, moved);
            return;
        }
        if (!world.field_9236 && world instanceof class_3218 sw) {
            DeferredChunkAttachments.cancelPending(sw, pos);
            FabricSquiddyMiningController.unregisterHolder(sw, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        super.method_9576(world, pos, state, player);
    }

    /**
     * Always drops exactly one of this block's item, regardless of state or builder contents.
     */
    public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        return List.of(new class_1799(this.method_8389()));
    }
}
