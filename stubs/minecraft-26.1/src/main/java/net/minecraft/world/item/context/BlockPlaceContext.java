// Stand-in for Minecraft 26.1's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/**
 * The clicked block is tested with canBeReplaced() alone, with no check on the item being placed.
 */
public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context);
        this.replaceClicked = getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
    }

    public BlockPos getClickedPos() {
        return replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }
}
