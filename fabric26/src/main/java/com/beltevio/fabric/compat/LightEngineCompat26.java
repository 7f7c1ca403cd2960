package com.beltevio.fabric.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Light re-checks around a block whose light sources or shape changed. */
public final class LightEngineCompat26 {
    private LightEngineCompat26() {}

    /** Queues a light check at the position and at each of its six neighbours. */
    public static void checkBlockAndNeighbors(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null) return;
        var engine = level.getChunkSource().getLightEngine();
        engine.checkBlock(pos);
        for (Direction d : Direction.values()) {
            engine.checkBlock(pos.relative(d));
        }
    }

    /**
     * Runs the same check once more on the server thread, after the removal that asked for it has
     * settled. Skipped when the server stopped or the chunk unloaded meanwhile.
     */
    public static void scheduleStabilizeRelight(ServerLevel level, BlockPos pos) {
        if (level == null || pos == null) return;
        MinecraftServer server = level.getServer();
        if (server == null) return;
        BlockPos p = pos.immutable();
        server.execute(() -> {
            if (!server.isStopped() && level.isLoaded(p)) checkBlockAndNeighbors(level, p);
        });
    }
}
