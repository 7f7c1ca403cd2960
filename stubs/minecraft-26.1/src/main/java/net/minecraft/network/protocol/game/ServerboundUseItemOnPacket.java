// Stand-in for Minecraft 26.1's ServerboundUseItemOnPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public class ServerboundUseItemOnPacket {
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult hit, int sequence) {
        this.hand = hand;
        this.hit = hit;
    }

    public InteractionHand getHand() { return hand; }

    public BlockHitResult getHitResult() { return hit; }
}
