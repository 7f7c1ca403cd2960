// Stand-in for Minecraft 26.1's LootParams.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class LootParams {
    private LootParams() {}

    public static final class Builder {
        public final ServerLevel level;
        public final BlockPos pos;

        public Builder(ServerLevel level, BlockPos pos) {
            this.level = level;
            this.pos = pos;
        }
    }
}
