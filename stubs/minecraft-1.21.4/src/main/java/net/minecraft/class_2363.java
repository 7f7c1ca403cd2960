// Stand-in for Minecraft 1.21.4's AbstractFurnaceBlock (intermediary class_2363): a furnace block; placing
// faces it toward the placer, using it opens its screen.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_2363 extends class_2248 implements class_2343 {
    protected class_2363(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2363> getCodec();

    protected abstract void method_17025(class_1937 world, class_2338 pos, class_1657 player);

    @Override
    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!world.method_8608()) {
            method_17025(world, pos, player);
        }
        return class_1269.field_5812;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(class_2741.field_12481, ctx.method_8042().method_10153());
    }
}
