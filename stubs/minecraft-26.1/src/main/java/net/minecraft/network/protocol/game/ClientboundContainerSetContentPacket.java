// Stand-in for Minecraft 26.1's ClientboundContainerSetContentPacket.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carriedItem)
        implements Packet {
    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("container_set_content id=" + containerId + " state=" + stateId);
        String sep = " ";
        for (int i = 0; i < items.size(); i++) {
            RegistryFriendlyByteBuf one = new RegistryFriendlyByteBuf();
            ItemStack.OPTIONAL_STREAM_CODEC.encode(one, items.get(i));
            if (items.get(i).isEmpty()) continue;
            buf.writeUtf(sep + "slot " + i + ": " + one);
            sep = ", ";
        }
        RegistryFriendlyByteBuf carried = new RegistryFriendlyByteBuf();
        ItemStack.OPTIONAL_STREAM_CODEC.encode(carried, carriedItem);
        if (!carriedItem.isEmpty()) buf.writeUtf("; carried: " + carried);
    }
}
