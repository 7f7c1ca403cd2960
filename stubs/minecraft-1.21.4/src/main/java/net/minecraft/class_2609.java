// Stand-in for Minecraft 1.21.4's AbstractFurnaceBlockEntity (intermediary class_2609): input 0, fuel 1,
// output 2; burns fuel and smelts through the recipe table, keeping the block's LIT in step.
package net.minecraft;

/**
 * Stub furnace tick over three slots and four menu values; unlike Minecraft, it grants no
 * experience, keeps no recipe counts and leaves no fuel remainder.
 */
public abstract class class_2609 extends class_2586 implements class_1263, class_3908 {
    private final class_1277 items = new class_1277(3);
    private final int[] values = new int[4]; // burn time left, fuel time, cook progress, cook total
    protected final class_3913 field_17374 = new class_3913() {
        @Override public int method_17390(int index) { return values[index]; }
    };

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state, class_3956<?> recipeType) {
        super(type, pos, state);
    }

    protected abstract class_2561 method_17823();

    protected abstract class_1703 method_5465(int syncId, class_1661 playerInventory);

    @Override
    public class_2561 method_5476() { return method_17823(); }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return method_5465(syncId, playerInventory);
    }

    @Override
    public int method_5439() { return 3; }

    @Override
    public class_1799 method_5438(int slot) { return items.method_5438(slot); }

    /**
     * Unlike Minecraft, putting a different input here keeps the cooking progress.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) { items.method_5447(slot, stack); }

    /**
     * Only these four items burn here; Minecraft's fuel registry lists many more.
     */
    private static int fuelTime(class_1799 fuel) {
        String id = class_7923.field_41178.method_10221(fuel.method_7909()).method_12832();
        return switch (id) {
            case "coal", "charcoal" -> 1600;
            case "oak_planks" -> 300;
            case "stick" -> 100;
            default -> 0;
        };
    }

    public static void method_31651(class_3218 world, class_2338 pos, class_2680 state, class_2609 be) {
        int[] v = be.values;
        boolean wasBurning = v[0] > 0;
        if (wasBurning) v[0]--;
        class_1799 input = be.method_5438(0);
        class_1799 fuel = be.method_5438(1);
        class_1799 output = be.method_5438(2);
        class_1863.Smelting recipe = input.method_7960() ? null : world.method_8503().method_3772().smelting(input);
        boolean canOutput = recipe != null && (output.method_7960()
                || output.method_31574(recipe.result()) && output.method_7947() < output.method_7914());
        if (v[0] == 0 && canOutput && fuelTime(fuel) > 0) {
            v[0] = v[1] = fuelTime(fuel);
            fuel.shrink(1);
            if (fuel.method_7960()) be.method_5447(1, class_1799.field_8037);
        }
        if (v[0] > 0 && canOutput) {
            v[3] = recipe.time();
            if (++v[2] >= v[3]) {
                v[2] = 0;
                if (output.method_7960()) be.method_5447(2, new class_1799(recipe.result()));
                else output.method_7939(output.method_7947() + 1);
                input.shrink(1);
                if (input.method_7960()) be.method_5447(0, class_1799.field_8037);
            }
        } else if (v[0] == 0 && v[2] > 0) {
            v[2] = Math.max(0, v[2] - 2);
        }
        boolean burning = v[0] > 0;
        if (wasBurning != burning && state.method_28498(class_2741.field_12548)) {
            world.method_8652(pos, state.method_11657(class_2741.field_12548, burning), 3);
        }
        be.method_5431();
    }
}
