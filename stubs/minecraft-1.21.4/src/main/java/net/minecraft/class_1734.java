// Stand-in for Minecraft 1.21.4's CraftingResultSlot (intermediary class_1734): taking the result runs the
// item's craft hook and uses up one of each ingredient.
package net.minecraft;

public class class_1734 extends class_1735 {
    private final class_8566 input;
    private final class_1657 field_7868;

    public class_1734(class_1657 player, class_8566 input, class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.input = input;
        this.field_7868 = player;
    }

    /** Takes up to amount of the result out of the slot. */
    public class_1799 takeStack(int amount) {
        return field_7871.method_5434(index, amount);
    }

    public void method_7667(class_1657 player, class_1799 stack) {
        stack.method_7909().onCraft(stack, player.method_37908(), player);
        for (int i = 0; i < input.method_5439(); i++) {
            class_1799 s = input.method_5438(i);
            if (!s.method_7960()) {
                s.shrink(1);
                input.method_5447(i, s.method_7960() ? class_1799.field_8037 : s);
            }
        }
        input.method_5431();
    }
}
