// Stand-in for Minecraft 26.1's UseOnContext.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    protected final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    protected UseOnContext(UseOnContext other) {
        this(other.player, other.hand, other.hit);
    }

    public Player getPlayer() { return player; }

    /**
     * Reads the level through the player, so a null player throws here; Minecraft's context stores
     * its own level.
     */
    public Level getLevel() { return player.level(); }

    public ItemStack getItemInHand() { return player.getItemInHand(hand); }

    public Direction getHorizontalDirection() { return Direction.fromYRot(player.getYRot()); }
}
