// Stand-in for Minecraft 1.21.4's FurnaceScreenHandler (intermediary class_3858): input 0, fuel 1, output 2,
// main 3-29, hotbar 30-38, over a furnace inventory (or a fresh one).
package net.minecraft;

public class class_3858 extends class_1703 {
    private final class_1263 furnace;

    public class_3858(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(3), new class_3913() {
            private final int[] values = new int[4];

            @Override public int method_17390(int index) { return values[index]; }
        });
    }

    public class_3858(int syncId, class_1661 playerInventory, class_1263 furnace, class_3913 properties) {
        super(class_3917.FURNACE, syncId);
        this.furnace = furnace;
        for (int i = 0; i < 3; i++) method_7621(new class_1735(furnace, i, 0, 0));
        for (int i = 9; i < 36; i++) method_7621(new class_1735(playerInventory, i, 0, 0));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 0, 0));
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return !(furnace instanceof class_2586 be) || be.field_11863.method_8321(be.field_11867) == be;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-click always gives EMPTY and moves nothing in this stub, unlike the game, which
        // moves the stack between slot groups.
        return class_1799.field_8037;
    }
}
