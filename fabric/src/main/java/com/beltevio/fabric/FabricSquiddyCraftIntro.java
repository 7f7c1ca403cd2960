/*
 * Sends a one-time chat hint when a player crafts an item from the squidserversitems registry
 * namespace, skipping null input, empty stacks and paintable plank items. The per-player
 * first-time check runs last, so it is only spent on qualifying items, and the message variant
 * depends on whether the item path names the Squiddy crafting table or furnace.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.PaintablePlankBlock;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FabricSquiddyCraftIntro {
    private FabricSquiddyCraftIntro() {}

    public static void tryNotifyFirstCraft(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return;
        }

        if (!isSquiddyRegistryItem(stack)) {
            return;
        }

        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        if (PaintablePlankBlock.isPaintablePlankEngineId(path)) {
            return;
        }

        if (!FabricSquiddyIntroSeenStore.tryMarkFirstTime(player.method_5667())) {
            return;
        }

        boolean block = isBlockish(path);
        class_2561 msg = FabricSquiddyPromoMessages.firstCraftChangeLook(block);
        FabricSquiddyChat.sendSystem(player, msg);
    }

    private static boolean isSquiddyRegistryItem(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12836().equals("squidserversitems");
    }

    /**
     * Substring match, so any path containing either name, with extra prefixes or suffixes, counts
     * as block-like.
     */
    private static boolean isBlockish(String path) {
        return path.contains("squiddy_crafting_table") || path.contains("squiddy_furnace");
    }
}
