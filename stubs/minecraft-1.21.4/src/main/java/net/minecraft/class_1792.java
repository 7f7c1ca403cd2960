// Stand-in for Minecraft 1.21.4's Item (intermediary class_1792) and its Settings (class_1793).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    /** The name a stack of this item shows: the translation key of its registry id. */
    public class_2561 method_7864(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(this);
        String kind = this instanceof class_1747 ? "block." : "item.";
        return class_2561.method_43471(kind + id.method_12836() + "." + id.method_12832());
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    @Override
    public class_1792 method_8389() { return this; }

    /** Called when a player takes a crafted stack of this item from a result slot. */
    public void onCraft(class_1799 stack, class_1937 world, class_1657 player) {
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }
    }
}
