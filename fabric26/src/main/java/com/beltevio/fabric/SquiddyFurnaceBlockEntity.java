/*
 * Smelting furnace block entity that runs the vanilla furnace tick and adds lit effects of its
 * own. After each tick it makes the block's LIT property match the burn state. While the furnace
 * is lit it keeps a light block in one neighbouring air cell and sends flame and smoke particles
 * from its front; once it goes out, it removes that light. The light's offset is saved and loaded
 * with the block entity, so the light can still be found after a reload. When the block entity is
 * removed, it clears all six neighbours of matching lights.
 */
package com.beltevio.fabric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SquiddyFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /**
     * Candidate cells for the light, tried in this order: above, below, +X, -X, +Z, -Z.
     */
    private static final int[][] AUX_LIGHT_OFFSETS = new int[][] {
        {0, 1, 0}, {0, -1, 0},
        {1, 0, 0}, {-1, 0, 0},
        {0, 0, 1}, {0, 0, -1}
    };
    /**
     * The light block's LEVEL value; the removal sweep only deletes lights at this exact level.
     */
    private static final int AUX_LIGHT_LEVEL = 13;

    private boolean hasAuxLight = false;
    private int auxDx = 0;
    private int auxDy = 0;
    private int auxDz = 0;

    public SquiddyFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(FabricPolymerBlocks.SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE, pos, state, RecipeType.SMELTING);
    }

    protected Component getDefaultName() {
        return Component.translatable("container.furnace");
    }

    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new FurnaceMenu(syncId, playerInventory, this, this.dataAccess);
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, SquiddyFurnaceBlockEntity be) {
        AbstractFurnaceBlockEntity.serverTick(level, pos, state, be);

        // Index 0 of the furnace's data holds remaining burn time, so any positive value counts as
        // burning; a change is written with flag 3, which updates neighbours and clients.
        boolean shouldBeLit = be.dataAccess.get(0) > 0;
        boolean isLitState = state.getValue(BlockStateProperties.LIT);
        if (shouldBeLit != isLitState) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, shouldBeLit), 3);
            // The state is read again after the write so that tickLitEffects sees the LIT value
            // just stored rather than the stale one.
            state = level.getBlockState(pos);
        }

        be.tickLitEffects(level, pos, state);
    }

    /** The placed light is saved with the furnace, so after a reload it is still found and removed. */
    @Override
    protected void saveAdditional(ValueOutput view) {
        super.saveAdditional(view);
        view.putBoolean("HasAuxLight", hasAuxLight);
        view.putInt("AuxDx", auxDx);
        view.putInt("AuxDy", auxDy);
        view.putInt("AuxDz", auxDz);
    }

    @Override
    protected void loadAdditional(ValueInput view) {
        super.loadAdditional(view);
        hasAuxLight = view.getBooleanOr("HasAuxLight", false);
        auxDx = view.getIntOr("AuxDx", 0);
        auxDy = view.getIntOr("AuxDy", 0);
        auxDz = view.getIntOr("AuxDz", 0);
    }

    @Override
    public void setRemoved() {
        if (this.level instanceof ServerLevel sl) {
            sweepPlacedAuxLightsAround(sl, this.worldPosition);
        }
        super.setRemoved();
    }

    private void tickLitEffects(ServerLevel level, BlockPos pos, BlockState state) {
        boolean lit = state.getValue(BlockStateProperties.LIT);
        if (lit) {
            ensureAuxLight(level, pos);
            spawnFurnaceParticles(level, pos, state);
        } else {
            removeAuxLightIfPresent(level, pos);
        }
    }

    private void spawnFurnaceParticles(ServerLevel level, BlockPos pos, BlockState state) {
        // Masking the game time with 3 lets particles through on one tick in four, when the low
        // two bits are zero.
        if ((level.getGameTime() & 3L) != 0L) return;
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;
        // A distance of 0.52 from the centre is just past the 0.5 front face; for a north-facing
        // furnace, the Z step of -1 puts pz at z+0.5-0.52.
        double off = 0.52;
        double side = (level.getRandom().nextDouble() * 0.6) - 0.3;
        double px = x + (facing.getStepX() * off);
        double pz = z + (facing.getStepZ() * off);
        // The height falls between the base and 6/16 of a block up, and the sideways shift in
        // [-0.3, 0.3) runs along the face: it goes on Z when the furnace faces along X, and on X
        // otherwise.
        double py = y + ((level.getRandom().nextDouble() * 6.0) / 16.0);
        if (facing.getAxis() == Direction.Axis.X) pz += side;
        else px += side;
        level.sendParticles(ParticleTypes.SMOKE, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.FLAME, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
    }

    private void ensureAuxLight(ServerLevel level, BlockPos pos) {
        // If the recorded light cell still holds a light block, nothing is done; if something
        // replaced it, the record is dropped and a new cell is searched for.
        if (hasAuxLight) {
            BlockPos lp = pos.offset(auxDx, auxDy, auxDz);
            BlockState st = level.getBlockState(lp);
            if (st.is(Blocks.LIGHT)) return;
            hasAuxLight = false;
        }
        // The first air neighbour whose setBlock succeeds gets the light and is recorded; if no
        // neighbour is air, no light is placed and the search runs again next lit tick.
        for (int[] o : AUX_LIGHT_OFFSETS) {
            BlockPos lp = pos.offset(o[0], o[1], o[2]);
            BlockState st = level.getBlockState(lp);
            if (!st.isAir()) continue;
            BlockState light = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, AUX_LIGHT_LEVEL);
            if (level.setBlock(lp, light, 3)) {
                hasAuxLight = true;
                auxDx = o[0];
                auxDy = o[1];
                auxDz = o[2];
                setChanged();
                return;
            }
        }
    }

    private void removeAuxLightIfPresent(ServerLevel level, BlockPos pos) {
        if (!hasAuxLight) return;
        BlockPos lp = pos.offset(auxDx, auxDy, auxDz);
        BlockState st = level.getBlockState(lp);
        if (st.is(Blocks.LIGHT)) {
            level.setBlock(lp, Blocks.AIR.defaultBlockState(), 3);
        }
        // The record is cleared even when the cell no longer holds a light, so a light that was
        // already removed is not looked for again.
        hasAuxLight = false;
        auxDx = 0;
        auxDy = 0;
        auxDz = 0;
        setChanged();
    }

    private void sweepPlacedAuxLightsAround(ServerLevel level, BlockPos pos) {
        for (int[] o : AUX_LIGHT_OFFSETS) {
            BlockPos lp = pos.offset(o[0], o[1], o[2]);
            BlockState st = level.getBlockState(lp);
            // All six neighbours are checked rather than only the recorded offset, but only lights
            // at AUX_LIGHT_LEVEL are removed, so lights of other levels stay.
            if (st.is(Blocks.LIGHT) && st.getValue(LightBlock.LEVEL) == AUX_LIGHT_LEVEL) {
                level.setBlock(lp, Blocks.AIR.defaultBlockState(), 3);
            }
        }
        hasAuxLight = false;
        auxDx = 0;
        auxDy = 0;
        auxDz = 0;
        setChanged();
    }
}
