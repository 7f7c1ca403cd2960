// Stand-in for Minecraft 1.21.4's PlayerEntity (intermediary class_1657): inventory, ender chest, the
// inventory menu and the open menu.
package net.minecraft;

import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    final class_1661 inventory = new class_1661(this);
    private final class_1730 enderChest = new class_1730();
    public final class_1703 field_7498 = new InventoryMenu(inventory);
    public class_1703 field_7512 = field_7498;

    public class_1661 method_31548() { return inventory; }

    public class_1730 method_7274() { return enderChest; }

    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /** Throws the stack from the player's eyes; it can be picked up after 40 ticks. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, x, y + 1.32, z, stack);
        item.pickupDelay = 40;
        world.spawn(item);
        return item;
    }

    /** The player's own menu: crafting result 0, grid 1-4, armor 5-8 (head first), main 9-35, hotbar 36-44, offhand 45. */
    private static final class InventoryMenu extends class_1703 {
        InventoryMenu(class_1661 inv) {
            super(null, 0);
            class_1277 craft = new class_1277(5);
            for (int i = 0; i < 5; i++) method_7621(new class_1735(craft, i, 0, 0));
            for (int i = 0; i < 4; i++) method_7621(new class_1735(inv, 39 - i, 0, 0));
            for (int i = 9; i < 36; i++) method_7621(new class_1735(inv, i, 0, 0));
            for (int i = 0; i < 9; i++) method_7621(new class_1735(inv, i, 0, 0));
            method_7621(new class_1735(inv, 40, 0, 0));
        }

        @Override
        public boolean method_7597(class_1657 player) { return true; }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    }
}
