// Stand-in for Minecraft 26.1's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.network.protocol.game.ClientboundTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected final EntityEquipment equipment = new EntityEquipment();

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND && this instanceof Player p) return p.getInventory().getSelectedItem();
        return equipment.get(slot);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND && this instanceof Player p) {
            p.getInventory().setItem(p.getInventory().selected, stack);
        } else {
            equipment.set(slot, stack);
        }
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!(level instanceof ServerLevel sl)) return;
        // This sends to every player in the level. The real method reaches only players tracking
        // this entity, plus this one when updateSelf is set.
        for (ServerPlayer p : sl.players()) {
            if (p != this || updateSelf) {
                p.connection.send(new ClientboundTextPacket("animate id=" + getId() + " swing_" + hand.name().toLowerCase()));
            }
        }
    }
}
