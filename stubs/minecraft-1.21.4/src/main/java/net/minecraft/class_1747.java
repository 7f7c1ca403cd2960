// Stand-in for Minecraft 1.21.4's BlockItem (intermediary class_1747): an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    /** Places the block where the context says, as the player's right-click does; FAIL when it can't. */
    class_1269 place(class_1750 ctx) {
        class_1937 world = ctx.world;
        if (!world.method_8320(ctx.pos).method_26215()) {
            return class_1269.field_5814;
        }
        class_2680 state = block.method_9605(ctx);
        if (state == null || !world.method_8652(ctx.pos, state, 3)) {
            return class_1269.field_5814;
        }
        ((class_3218) world).playBlockSound(ctx.player, ctx.pos, block.settings.sound + ".place");
        ctx.stack.shrink(1);
        return class_1269.field_5812;
    }
}
