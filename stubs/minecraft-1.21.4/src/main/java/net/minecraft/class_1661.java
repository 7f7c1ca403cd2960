// Stand-in for Minecraft 1.21.4's PlayerInventory (intermediary class_1661): hotbar 0-8, main 9-35,
// armor 36-39 (feet first), offhand 40.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1799[] stacks = new class_1799[41];
    public int field_7545;
    final class_1657 player;

    class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return stacks.length; }

    @Override
    public class_1799 method_5438(int slot) { return stacks[slot]; }

    @Override
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }

    /**
     * Empty in this stub, while the game's inventory bumps a change counter here.
     */
    @Override
    public void method_5431() {
    }

    /** Moves the stack (or as much as fits) into the main slots; true when any of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        // The game first tries the selected hotbar slot and then the offhand; this stub merges
        // into slots from index 0 up.
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 s = stacks[i];
            if (s.canStackWith(stack) && s.method_7947() < s.method_7914()) {
                int n = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7939(s.method_7947() + n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack.method_7972();
                stacks[i].method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                stack.shrink(stacks[i].method_7947());
            }
        }
        return stack.method_7947() < before;
    }

    class_1799 mainHand() { return stacks[field_7545]; }
}
