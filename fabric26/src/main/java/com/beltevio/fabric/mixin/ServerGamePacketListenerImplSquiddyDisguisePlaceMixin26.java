/*
 * Swaps a held crafting table or furnace whose custom model data lies in a reserved range for the
 * matching squiddy block item before the server handles the use-on-block packet, keeping the
 * count. variantKeyFromBlockCmdOrNull splits the value into a block offset and a variant index,
 * and the result builds the target registry id. Values outside the known offsets, or ids that
 * resolve to null or air, leave the held stack untouched.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.compat.CustomModelDataCompat26;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public final class ServerGamePacketListenerImplSquiddyDisguisePlaceMixin26 {
    /**
     * Values are read relative to CMD_BASE: crafting tables use base+100 to base+102 and furnaces
     * base+500 to base+507.
     */
    private static final int CMD_BASE = 190_000;
    private static final int CRAFTING_TABLE_OFFSET = 100;
    private static final int FURNACE_OFFSET = 500;
    @Shadow
    public ServerPlayer player;

    @Inject(method = "handleUseItemOn", at = @At("HEAD"), require = 0)
    private void squidserversitems$swapVanillaDisguiseBeforePlace(ServerboundUseItemOnPacket packet, CallbackInfo ci) {
        if (player == null || packet == null) {
            return;
        }
        InteractionHand hand = null;
        try {
            hand = packet.getHand();
        } catch (Throwable ignored) {
        }
        // A failing getHand and a null hand both end the hook with no change.
        if (hand == null) {
            return;
        }

        ItemStack held = player.getItemInHand(hand);
        if (held == null || held.isEmpty()) {
            return;
        }

        // Only care about vanilla disguised block items.
        Item heldItem = held.getItem();
        if (heldItem != Items.CRAFTING_TABLE && heldItem != Items.FURNACE) {
            return;
        }

        int cmd = CustomModelDataCompat26.get(held, -1);
        // The default -1 fails this test, so stacks without custom model data stop here; only
        // 190_000 to 190_599 pass.
        if (cmd < CMD_BASE || cmd >= CMD_BASE + 600) {
            return;
        }

        // Map the custom model data value to a variant key.
        String variantKey = variantKeyFromBlockCmdOrNull(cmd, heldItem == Items.FURNACE);
        if (variantKey == null) {
            return;
        }

        String targetId = heldItem == Items.CRAFTING_TABLE
            ? "squidserversitems:squiddy_crafting_table_" + variantKey
            : "squidserversitems:squiddy_furnace_" + variantKey;
        try {
            Item target = BuiltInRegistries.ITEM.getValue(Identifier.parse(targetId));
            if (target == null || target == Items.AIR) {
                return;
            }
            // Only item and count carry over; no other data is copied from the held stack.
            ItemStack swapped = new ItemStack(target, held.getCount());
            player.setItemInHand(hand, swapped);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: 190_102 on a crafting table gives rel 102, off 2, key paper; 190_504 on a furnace
     * gives off 4, index 1, key royal; 190_506 and 190_507 give ice.
     */
    private static String variantKeyFromBlockCmdOrNull(int cmd, boolean furnace) {
        int rel = cmd - CMD_BASE;
        if (!furnace) {
            int off = rel - CRAFTING_TABLE_OFFSET;
            if (off < 0 || off > 2) {
                return null;
            }
            return variantKeyForIndex(off);
        }
        int off = rel - FURNACE_OFFSET;
        if (off < 0 || off > 7) {
            return null;
        }
        if (off == 6 || off == 7) {
            return "ice";
        }
        int idx = off % 3;
        return variantKeyForIndex(idx);
    }

    private static String variantKeyForIndex(int idx0to2) {
        // Indexes 0, 1 and 2 give squid, royal and paper; any other index also gives squid.
        return switch (idx0to2) {
            case 0 -> "squid";
            case 1 -> "royal";
            case 2 -> "paper";
            default -> "squid";
        };
    }
}
