// Stand-in for Minecraft 1.21.4's Inventory (intermediary class_1263): numbered stack slots.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    /** Splits up to amount off the stack in slot. */
    default class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        if (s.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 out = s.method_7972();
        int n = Math.min(amount, s.method_7947());
        out.method_7939(n);
        s.shrink(n);
        if (s.method_7960()) method_5447(slot, class_1799.field_8037);
        method_5431();
        return out;
    }
}
