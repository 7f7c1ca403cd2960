// Stand-in for Minecraft 26.1's ClientboundContainerSetSlotPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet {
    private final int containerId;
    private final int stateId;
    private final int slot;
    private final ItemStack itemStack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        this.itemStack = itemStack.copy();
    }

    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("container_set_slot id=" + containerId + " state=" + stateId + " slot " + slot + ": ");
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, itemStack);
    }

    public int getContainerId() { return containerId; }

    public int getSlot() { return slot; }
}
