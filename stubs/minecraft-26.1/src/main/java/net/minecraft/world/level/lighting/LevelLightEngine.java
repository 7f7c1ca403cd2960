// Stand-in for Minecraft 26.1's LevelLightEngine.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LightLayer;

public class LevelLightEngine {
    private final ServerLevel level;
    private final Map<BlockPos, Integer> sent = new HashMap<>();

    public LevelLightEngine(ServerLevel level) {
        this.level = level;
    }

    public void checkBlock(BlockPos pos) {
        int now = level.getBrightness(LightLayer.BLOCK, pos);
        Integer before = sent.put(pos.immutable(), now);
        if (before == null ? now == 0 : before == now) return;
        for (ServerPlayer p : level.players()) {
            p.connection.send(new ClientboundTextPacket("light_update " + pos + " block=" + now));
        }
    }
}
