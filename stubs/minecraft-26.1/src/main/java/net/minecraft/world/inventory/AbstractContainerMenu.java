// Stand-in for Minecraft 26.1's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;
    private ServerPlayer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    public void setSynchronizer(ServerPlayer player) { this.synchronizer = player; }

    public int incrementStateId() { return ++stateId; }

    /**
     * Sends only changed slot items; Minecraft also syncs the carried stack and data slots here.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (ItemStack.matches(remoteSlots.get(i), now)) continue;
            remoteSlots.set(i, now.copy());
            if (synchronizer != null) {
                synchronizer.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), i, now));
            }
        }
    }

    public void sendAllDataToRemote() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            items.add(slots.get(i).getItem().copy());
            remoteSlots.set(i, items.get(i).copy());
        }
        if (synchronizer != null) {
            synchronizer.connection.send(new ClientboundContainerSetContentPacket(containerId, incrementStateId(), items, carried.copy()));
        }
    }

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    protected ItemStack quickMove(int index, int containerSlots) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack before = stack.copy();
        boolean moved = index < containerSlots
                ? moveItemStackTo(stack, containerSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, containerSlots, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    /**
     * Limits by the item's own stack size only; Minecraft also caps each merge and placement by
     * the slot's limit.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        int count = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(backwards ? end - 1 - n : start + n);
                ItemStack have = slot.getItem();
                if (pass == 0 && !have.isEmpty() && ItemStack.isSameItemSameComponents(have, stack)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), have.getMaxStackSize() - have.getCount()));
                    have.grow(moved);
                    stack.shrink(moved);
                    slot.setChanged();
                } else if (pass == 1 && have.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                }
            }
        }
        return stack.getCount() != count;
    }
}
