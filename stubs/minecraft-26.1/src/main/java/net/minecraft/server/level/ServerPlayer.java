// Stand-in for Minecraft 26.1's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTextPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public void initInventoryMenu() {
        initMenu(inventoryMenu);
    }

    private void initMenu(AbstractContainerMenu menu) {
        menu.setSynchronizer(this);
        menu.sendAllDataToRemote();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        // A null menu only gives an empty result here, while the real ServerPlayer also tells a
        // spectator that the container cannot be opened.
        if (menu == null) return OptionalInt.empty();
        connection.send(new ClientboundTextPacket("open_screen id=" + menu.containerId + " type=" + menu.getType()
                + " title=" + provider.getDisplayName()));
        initMenu(menu);
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        connection.send(new ClientboundTextPacket("container_close id=" + containerMenu.containerId));
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundTextPacket("system_chat " + message));
    }

    /**
     * The real doTick also ticks the game mode and much else. Unlike the real method, this one
     * checks validity before broadcasting changes, not after.
     */
    public void doTick() {
        if (!containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        connection.send(new ClientboundTextPacket("player_position " + position() + " yaw=" + getYRot() + " pitch=" + getXRot()));
    }
}
