package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Generic polymer block that disguises as a vanilla block. Right-click fires the CustomBlock's onBlockInteract. */
public class GenericPolymerBlock extends Block implements PolymerBlock {
    private final Block vanillaDisguise;
    private final CustomBlock coreBlock;

    public GenericPolymerBlock(BlockBehaviour.Properties settings, Block vanillaDisguise, CustomBlock coreBlock) {
        super(settings);
        this.vanillaDisguise = vanillaDisguise;
        this.coreBlock = coreBlock;
    }

    /** Clients always see the default state of the vanilla disguise block. */
    @Override
    public BlockState getPolymerBlockState(BlockState state, PacketContext context) {
        return vanillaDisguise.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only on the server and for a server player; every other case passes to vanilla handling.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            coreBlock.onBlockInteract(new FabricPlayer(serverPlayer));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
