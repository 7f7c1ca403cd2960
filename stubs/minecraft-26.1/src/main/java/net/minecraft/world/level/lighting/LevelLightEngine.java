// Stand-in for Minecraft 26.1's LevelLightEngine.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.List;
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

    // Light spreads up to 15 blocks: positions checked before within that reach are checked again too.
    public void checkBlock(BlockPos pos) {
        send(pos);
        for (BlockPos known : List.copyOf(sent.keySet())) {
            int d = Math.abs(known.getX() - pos.getX()) + Math.abs(known.getY() - pos.getY()) + Math.abs(known.getZ() - pos.getZ());
            if (d > 0 && d <= 15) send(known);
        }
    }

    private void send(BlockPos pos) {
        int now = level.getBrightness(LightLayer.BLOCK, pos);
        Integer before = sent.put(pos.immutable(), now);
        if (before == null ? now == 0 : before == now) return;
        for (ServerPlayer p : level.players()) {
            // Minecraft's light engine sends players no such text message; here each player gets
            // one per reported change.
            p.connection.send(new ClientboundTextPacket("light_update " + pos + " block=" + now));
        }
    }
}
