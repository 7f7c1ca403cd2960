// Stand-in for Minecraft 26.1's Packet.
package net.minecraft.network.protocol;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface Packet {
    void write(RegistryFriendlyByteBuf buf);
}
