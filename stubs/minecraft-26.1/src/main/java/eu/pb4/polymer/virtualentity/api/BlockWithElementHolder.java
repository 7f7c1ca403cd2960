// Stand-in for Polymer's BlockWithElementHolder.
package eu.pb4.polymer.virtualentity.api;

import eu.pb4.polymer.virtualentity.impl.HolderTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockWithElementHolder {
    ElementHolder createElementHolder(ServerLevel world, BlockPos pos, BlockState initialBlockState);

    static void registerOverlay(Block block, BlockWithElementHolder overlay) {
        HolderTracker.OVERLAYS.put(block, overlay);
    }
}
