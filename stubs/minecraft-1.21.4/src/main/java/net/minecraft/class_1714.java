// Stand-in for Minecraft 1.21.4's CraftingScreenHandler (intermediary class_1714): the 3x3 crafting menu,
// result 0, grid 1-9, main 10-36, hotbar 37-45; every grid change runs the static updateResult.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1714 extends class_1703 {
    final Grid input = new Grid();
    final class_1731 result = new class_1731();
    private final class_3914 context;
    private final class_1657 player;

    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.CRAFTING, syncId);
        this.context = context;
        this.player = playerInventory.player;
        input.listener = () -> method_7609(input);
        method_7621(new class_1734(player, input, result, 0, 124, 35));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(input, i, 0, 0));
        for (int i = 9; i < 36; i++) method_7621(new class_1735(playerInventory, i, 0, 0));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 0, 0));
    }

    /** Usable while a crafting table stands at the menu's position within reach. */
    @Override
    public boolean method_7597(class_1657 player) {
        return context.world.method_8320(context.pos).method_26204() == class_7923.field_41175.method_10223(class_2960.method_60654("crafting_table"))
                && context.pos.distSq(player.x, player.y, player.z) <= 64.0;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-click moves nothing in this stub; the game moves the stack between the result, the
        // grid and the inventory.
        return class_1799.field_8037;
    }

    public void method_7609(class_1263 inventory) {
        if (inventory == input && context.world instanceof class_3218 world) {
            updateResult(this, world, player, input, result, null);
        }
    }

    /** Puts the matching recipe's result (or nothing) in the result slot and sends that slot. */
    protected static void updateResult(class_1703 handler, class_3218 world, class_1657 player,
            class_8566 craftingInventory, class_1731 resultInventory, @Nullable class_8786<?> recipe) {
        if (world.method_8608()) return;
        class_1799 out = world.method_8503().method_3772().craft(craftingInventory);
        resultInventory.method_5447(0, out);
        handler.setTracked(0, out);
        handler.sendSlot(0, out);
    }

    @Override
    void onClosed(class_1657 player) {
        super.onClosed(player);
        for (int i = 0; i < 9; i++) {
            class_1799 s = input.method_5438(i);
            // A stack that only partly fits loses its rest here, while the game drops whatever the
            // inventory can't take.
            if (!s.method_7960() && !player.method_31548().method_7394(s)) player.method_7328(s, false);
            input.stacks[i] = class_1799.field_8037;
        }
    }

    static final class Grid extends class_1277 implements class_8566 {
        Grid() {
            super(9);
        }
    }
}
