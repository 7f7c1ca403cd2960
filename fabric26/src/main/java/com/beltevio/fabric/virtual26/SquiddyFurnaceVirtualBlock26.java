/*
 * A server-side furnace built on AbstractFurnaceBlock, whose facing and lit properties and block
 * entity drive it, while clients see a barrier with item displays. createElementHolder builds a
 * FurnaceHolder for the block's variant, renders it from the placed state at once, and registers
 * it for deferred ticking and with the mining controller. affectNeighborsAfterRemoval drops both
 * registrations. On each tick the holder relights from the neighbours and re-reads the world
 * state, resending the furnace model only when the lit flag or facing changed. getTicker runs
 * SquiddyFurnaceBlockEntity.serverTick on server levels only.
 */
package com.beltevio.fabric.virtual26;

import com.mojang.serialization.MapCodec;
import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.fabric.DeferredChunkAttachments;
import com.beltevio.fabric.FabricPolymerBlocks;
import com.beltevio.fabric.FabricSquiddyMiningController26;
import com.beltevio.fabric.FabricSquiddyModelData26;
import com.beltevio.fabric.SquiddyFurnaceBlockEntity;
import com.beltevio.fabric.compat.CustomModelDataCompat26;

import eu.pb4.polymer.core.api.block.PolymerBlock;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jetbrains.annotations.Nullable;

/**
 * Squiddy furnace as a {@link BlockWithElementHolder}: clients get a barrier (invisible) and an
 * {@link ItemDisplayElement} that follows the lit state and facing, plus a mining crack overlay.
 * Smelting, the lit state, the light and the particles come from {@link SquiddyFurnaceBlockEntity}.
 */
public final class SquiddyFurnaceVirtualBlock26 extends AbstractFurnaceBlock implements PolymerBlock, BlockWithElementHolder {
    /**
     * Normalized against the furnace's own key list, so it always names a furnace variant.
     */
    private final String variantKey;

    public SquiddyFurnaceVirtualBlock26(BlockBehaviour.Properties settings, String variantKey) {
        super(settings);
        // Uses the table's helper with the same rules: trimmed, lower-cased, unknown or blank keys
        // become the first furnace key.
        this.variantKey = SquiddyCraftingTableVirtualBlock26.normalizeVariant(variantKey, SquiddyFurnace.VARIANT_KEYS);
    }

    @Override
    protected MapCodec<? extends AbstractFurnaceBlock> codec() {
        // No fields: the codec always yields this same block.
        return MapCodec.unit(this);
    }

    @Override
    public BlockState getPolymerBlockState(BlockState state, PacketContext context) {
        // Lit and unlit states alike become the barrier; clients see the state only through the
        // display model and yaw.
        return Blocks.BARRIER.defaultBlockState();
    }

    @Nullable
    @Override
    public ElementHolder createElementHolder(ServerLevel world, BlockPos pos, BlockState initialBlockState) {
        // The display starts empty; update fills it.
        FurnaceHolder holder = new FurnaceHolder(world, pos, this.variantKey);
        // Shown from the placed state at once rather than the unlit default.
        holder.update(initialBlockState);
        DeferredChunkAttachments.deferTicking(world, pos, holder);
        FabricSquiddyMiningController26.registerHolder(world, pos, holder);
        return holder;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One block entity per placed furnace, holding its items and smelting state.
        return new SquiddyFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server levels only, and only for the squiddy furnace type, which makes the cast hold.
        if (!(level instanceof ServerLevel) || type != FabricPolymerBlocks.SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE) {
            // Null means no ticking: client levels and block entity types other than the squiddy
            // furnace get none.
            return null;
        }
        // The casts hold because of the two checks above.
        return (tickLevel, tickPos, tickState, be) ->
            SquiddyFurnaceBlockEntity.serverTick((ServerLevel) tickLevel, tickPos, tickState, (SquiddyFurnaceBlockEntity) be);
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // Opens nothing when the block entity is absent or offers no screen.
        if (level.getBlockEntity(pos) instanceof MenuProvider provider) {
            // Opens the block entity's own menu when the block entity is present and provides one.
            player.openMenu(provider);
        }
    }

    /** Always exactly one block item; the block entity's contents drop on their own. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Skips any loot table, so the furnace drops its item whatever the tool or variant state.
        return List.of(new ItemStack(this.asItem()));
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // Undone before super so no ticking or crack registration outlives the furnace at this
        // position.
        DeferredChunkAttachments.cancelPending(level, pos);
        FabricSquiddyMiningController26.unregisterHolder(level, pos);
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /**
     * Renders one furnace display from the block state and a crack overlay; it remembers the last
     * lit flag and facing to avoid resending an unchanged item.
     */
    private static final class FurnaceHolder extends ElementHolder implements FabricSquiddyMiningController26.CrackableHolder {
        private final ServerLevel world;
        private final BlockPos pos;
        private final String variantKey;
        private final ItemDisplayElement display;
        private final ItemDisplayElement crackOverlay;
        /**
         * Together with lastFacing, the state last rendered; a null lastFacing means nothing has
         * been rendered yet.
         */
        private boolean lastLit;
        private Direction lastFacing;

        private FurnaceHolder(ServerLevel world, BlockPos pos, String variantKey) {
            this.world = world;
            this.pos = pos.immutable();
            this.variantKey = variantKey;
            this.display = new ItemDisplayElement();
            this.addElement(this.display);
            this.crackOverlay = new ItemDisplayElement();
            FabricSquiddyMiningController26.trySetScale(this.crackOverlay, 1.007f);
            this.addElement(this.crackOverlay);
        }

        /** Re-sends the display only when the lit flag or the facing changed (always the first time). */
        void update(BlockState state) {
            // States without LIT count as unlit, and states without a facing face north.
            boolean lit = state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
            Direction facing = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
            // First call: lastFacing is null, so it renders. If the furnace stays lit and facing
            // north, later ticks return here; going unlit builds a new stack.
            if (lastFacing != null && lit == lastLit && facing == lastFacing) return;
            lastLit = lit;
            lastFacing = facing;
            // A fresh stack each time, so the model data for the new lit flag is set on an item
            // the display has not shown before.
            ItemStack st = new ItemStack(Items.FURNACE);
            CustomModelDataCompat26.set(st, FabricSquiddyModelData26.furnace(variantKey, lit));
            this.display.setItem(st);
            this.display.setYaw(SquiddyCraftingTableVirtualBlock26.displayYaw(facing));
        }

        @Override
        public void tick() {
            super.tick();
            SquiddyCraftingTableVirtualBlock26.applyBlockPositionLight(this.world, this.pos, this.display, this.crackOverlay);
            // Read every tick, so lighting or turning the furnace shows within one tick.
            update(this.world.getBlockState(this.pos));
        }

        @Override
        public void setCrackStage(int stage0to9) {
            if (stage0to9 < 0) {
                this.clearCrack();
                return;
            }
            this.crackOverlay.setItem(FabricSquiddyMiningController26.crackOverlayStack(stage0to9));
            // Relies on update having set lastFacing, which createElementHolder does before the
            // holder is returned.
            this.crackOverlay.setYaw(SquiddyCraftingTableVirtualBlock26.displayYaw(lastFacing));
        }

        @Override
        public void clearCrack() {
            this.crackOverlay.setItem(ItemStack.EMPTY);
        }
    }
}
