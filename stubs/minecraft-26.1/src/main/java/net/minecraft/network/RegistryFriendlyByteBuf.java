// Stand-in for Minecraft 26.1's RegistryFriendlyByteBuf: the buffer a packet is written into; here, the text the client reads.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
    private final StringBuilder text = new StringBuilder();

    public void writeUtf(String s) { text.append(s); }

    @Override
    public String toString() { return text.toString().trim(); }
}
