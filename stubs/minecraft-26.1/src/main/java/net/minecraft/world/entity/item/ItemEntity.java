// Stand-in for Minecraft 26.1's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public void playerTouch(Player player) {
        ItemStack stack = getItem();
        int count = stack.getCount();
        // There is no pickup delay or owner check here. The real item entity can't be taken before
        // its pickup delay runs out, and only tracking players are told of the pickup.
        if (stack.isEmpty() || !(level instanceof ServerLevel sl)) return;
        player.getInventory().add(stack);
        int taken = count - stack.getCount();
        if (taken <= 0) return;
        for (ServerPlayer p : sl.players()) {
            p.connection.send(new ClientboundTextPacket("take_item_entity id=" + getId() + " collector=" + player.getId() + " count=" + taken));
        }
        if (stack.isEmpty()) discard();
    }

    @Override
    public void writeTrackedData(RegistryFriendlyByteBuf buf) {
        super.writeTrackedData(buf);
        buf.writeUtf("item=");
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, item);
    }
}
