// Stand-in for Minecraft 26.1's BlockItem.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    String descriptionPrefix() { return "block"; }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext ctx) {
        Level level = ctx.getLevel();
        // Only replaceability is checked; Minecraft also rejects spots blocked by entities.
        if (!level.getBlockState(ctx.getClickedPos()).canBeReplaced()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(ctx);
        if (state == null || !level.setBlock(ctx.getClickedPos(), state, 11)) return InteractionResult.FAIL;
        SoundType sound = state.getSoundType();
        level.playSound(ctx.getPlayer(), ctx.getClickedPos(), sound.getPlaceSound(), SoundSource.BLOCKS,
                (sound.getVolume() + 1.0f) / 2.0f, sound.getPitch() * 0.8f);
        // Shrinks even in creative mode; Minecraft keeps the stack for players with instant build.
        ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
