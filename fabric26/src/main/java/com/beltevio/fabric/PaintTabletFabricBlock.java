/*
 * Registered by FabricPolymerBlocks for each paintable plank engine block. Clients get only the
 * disguise's state, while the server keeps a PaintTabletBlockEntity at the position and ticks it
 * through PaintTabletBlockEntity.serverTick.
 */
package com.beltevio.fabric;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The paintable plank: clients see its vanilla disguise; the {@link PaintTabletBlockEntity} it
 * carries hangs the map frames on its faces and takes the paint strokes.
 */
public class PaintTabletFabricBlock extends Block implements PolymerBlock, EntityBlock {
    /**
     * The vanilla block that clients are shown in place of this one.
     */
    private final Block vanillaDisguise;

    public PaintTabletFabricBlock(BlockBehaviour.Properties settings, Block vanillaDisguise) {
        super(settings);
        this.vanillaDisguise = vanillaDisguise;
    }

    @Override
    public BlockState getPolymerBlockState(BlockState state, PacketContext context) {
        // The state argument is ignored, so every state of this block looks the same to clients.
        return vanillaDisguise.defaultBlockState();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PaintTabletBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on a client level, or when the type is not the paint tablet type, which
        // includes the case where that field is still null.
        if (!(level instanceof ServerLevel) || type != FabricPolymerBlocks.PAINT_TABLET_BLOCK_ENTITY_TYPE) {
            return null;
        }
        // Both casts rely on the check above: only a server level and the paint tablet type reach
        // here, so the ticked entity is a PaintTabletBlockEntity.
        return (tickLevel, tickPos, tickState, be) ->
            PaintTabletBlockEntity.serverTick((ServerLevel) tickLevel, tickPos, tickState, (PaintTabletBlockEntity) be);
    }
}
