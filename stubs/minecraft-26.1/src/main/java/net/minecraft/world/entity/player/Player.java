// Stand-in for Minecraft 26.1's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Ignores throwRandomly and gives the item no motion or pickup delay, unlike Minecraft.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this, equipment);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory, this);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public UUID getUUID() { return gameProfile.getId(); }

    public Component getName() { return Component.literal(gameProfile.getName()); }

    public Inventory getInventory() { return inventory; }

    /**
     * Fixed here whatever the pose; Minecraft lowers it when the player crouches or swims.
     */
    @Override
    public float getEyeHeight() { return 1.62f; }

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level, getX(), getEyePosition(1.0f).y - 0.3, getZ(), stack);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public String spawnInfo() { return super.spawnInfo() + " name=" + gameProfile.getName(); }
}
