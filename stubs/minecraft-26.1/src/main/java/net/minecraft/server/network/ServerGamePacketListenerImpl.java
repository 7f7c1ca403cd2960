// Stand-in for Minecraft 26.1's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

public class ServerGamePacketListenerImpl implements PacketListener {
    public ServerPlayer player;
    public final Connection connection;
    public final Map<Integer, String> seenEntities = new HashMap<>();

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
        connection.setListener(this);
        player.connection = this;
    }

    public ServerPlayer getPlayer() { return player; }

    public void send(Packet packet) { connection.send(packet); }

    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        // The real handler rejects hits too far from the player or outside the world; here no
        // range or bounds check is made.
        InteractionHand hand = packet.getHand();
        InteractionResult result = player.gameMode.useItemOn(player, player.level(), player.getItemInHand(hand), hand, packet.getHitResult());
        if (result.consumesAction()) player.swing(hand, true);
    }
}
