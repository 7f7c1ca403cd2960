package com.beltevio.fabric;

import net.minecraft.class_2561;

public final class FabricSquiddyPromoMessages {
    private FabricSquiddyPromoMessages() {}

    /** Sent once after a player's first Squiddy craft: where the look of that kind is chosen. */
    public static class_2561 firstCraftChangeLook(boolean block) {
        String kind = block ? "crafting tables and furnaces" : "swords, axes and pickaxes";
        return class_2561.method_43470("You crafted your first Squiddy item! Choose how your Squiddy " + kind
                + " look at shop.example/item-shop");
    }
}
