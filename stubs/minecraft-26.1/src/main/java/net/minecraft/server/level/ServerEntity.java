// Stand-in for Minecraft 26.1's ServerEntity: what a client is told about one entity (spawn and data), as text.
package net.minecraft.server.level;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ServerEntity {
    int trackedId();

    String spawnInfo();

    void writeTrackedData(RegistryFriendlyByteBuf buf);
}
