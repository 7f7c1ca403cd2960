// Stand-in for Minecraft 26.1's LootParams.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class LootParams {
    private LootParams() {}

    public static final class Builder {
        /**
         * Level and position are discarded.
         */
        public Builder(ServerLevel level, BlockPos pos) {
        }
    }
}
