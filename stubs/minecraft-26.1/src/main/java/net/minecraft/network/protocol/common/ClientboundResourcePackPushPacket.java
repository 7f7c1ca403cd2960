// Stand-in for Minecraft 26.1's ClientboundResourcePackPushPacket.
package net.minecraft.network.protocol.common;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundResourcePackPushPacket(UUID id, String url, String hash, boolean required, Optional<Component> prompt)
        implements Packet {
    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("resource_pack_push id=" + id + " url=" + url + " hash=" + hash + " required=" + required
                + " prompt=" + prompt.map(Component::toString).orElse("none"));
    }
}
