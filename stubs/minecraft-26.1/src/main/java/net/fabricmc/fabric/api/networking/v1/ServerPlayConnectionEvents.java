// Stand-in for Fabric API's ServerPlayConnectionEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Fabric also defines INIT and DISCONNECT, absent here.
 */
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(ls -> (h, sender, s) -> ls.forEach(l -> l.onPlayReady(h, sender, s)));

    private ServerPlayConnectionEvents() {}

    public interface Join {
        void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
    }
}
