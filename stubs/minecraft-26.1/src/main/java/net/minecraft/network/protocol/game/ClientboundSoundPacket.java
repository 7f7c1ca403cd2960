// Stand-in for Minecraft 26.1's ClientboundSoundPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                     float volume, float pitch, long seed) implements Packet {
    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(String.format("sound %s %s %.2f %.2f %.2f volume=%.2f pitch=%.2f", sound.value(),
                source.name().toLowerCase(), x, y, z, volume, pitch));
    }
}
