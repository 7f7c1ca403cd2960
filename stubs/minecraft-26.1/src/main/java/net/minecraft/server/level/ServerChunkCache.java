// Stand-in for Minecraft 26.1's ServerChunkCache.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerChunkCache {
    private final LevelLightEngine lightEngine;

    public ServerChunkCache(ServerLevel level) {
        this.lightEngine = new LevelLightEngine(level);
    }

    public LevelLightEngine getLightEngine() { return lightEngine; }
}
