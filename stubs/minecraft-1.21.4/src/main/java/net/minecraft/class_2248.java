// Stand-in for Minecraft 1.21.4's Block (intermediary class_2248): state manager, default state, item,
// placement state and break hook.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.stateManager = builder.build();
        this.defaultState = stateManager.method_11664();
    }

    class_2248(class_4970.class_2251 settings, class_2769<?>... properties) {
        super(settings);
        this.stateManager = new class_2689.class_2690<class_2248, class_2680>(this).method_11667(properties).build();
        this.defaultState = stateManager.method_11664();
    }

    protected MapCodec<? extends class_2248> getCodec() {
        return MapCodec.unit(this);
    }

    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }

    public final class_2680 method_9564() { return defaultState; }

    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    /** The state placed from an item; null refuses the placement. */
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    /** Called before a player breaks the block at pos. */
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
