// Stand-in for Minecraft 26.1's StreamCodec.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    void encode(B buf, V value);
}
