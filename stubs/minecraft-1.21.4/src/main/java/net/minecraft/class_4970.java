// Stand-in for Minecraft 1.21.4's AbstractBlock (intermediary class_4970) and its Settings (class_2251):
// the block behaviour the game calls (use, replacement, drops) with the vanilla defaults.
package net.minecraft;

import java.util.List;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** Right-click with the main hand on this block (1.21.4's hand-less form). */
    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** The state at pos was replaced by newState: a block entity goes when the block changes. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            world.removeBlockEntity(pos);
        }
    }

    /** The stacks a broken block drops: its own item (the stand-in's loot table). */
    protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        class_1792 item = state.method_26204().method_8389();
        return item == class_1802.field_8162 ? List.of() : List.of(new class_1799(item));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public static class class_2251 {
        String sound = "block.stone";
        boolean air;
        boolean opaque = true;

        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251();
            s.sound = block.settings.sound;
            s.air = block.settings.air;
            s.opaque = block.settings.opaque;
            return s;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        class_2251 sound(String sound) {
            this.sound = sound;
            return this;
        }

        class_2251 air() {
            this.air = true;
            return this;
        }
    }
}
