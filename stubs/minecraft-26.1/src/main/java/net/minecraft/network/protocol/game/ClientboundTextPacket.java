// Stand-in for the Minecraft 26.1 clientbound packets the mod never names (login, chunks, entities, screens, chat...): each written as its text.
package net.minecraft.network.protocol.game;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public final class ClientboundTextPacket implements Packet {
    private final Consumer<RegistryFriendlyByteBuf> writer;

    public ClientboundTextPacket(String text) {
        this(buf -> buf.writeUtf(text));
    }

    public ClientboundTextPacket(Consumer<RegistryFriendlyByteBuf> writer) {
        this.writer = writer;
    }

    @Override
    public void write(RegistryFriendlyByteBuf buf) { writer.accept(buf); }
}
