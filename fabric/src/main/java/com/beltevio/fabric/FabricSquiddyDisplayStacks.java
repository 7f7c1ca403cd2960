package com.beltevio.fabric;

import com.beltevio.fabric.virtual.SquiddyCraftingTableVirtualFabricBlock;
import com.beltevio.fabric.virtual.SquiddyFurnaceVirtualFabricBlock;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

/** Stacks the virtual blocks show in their item displays and use for their particles. */
public final class FabricSquiddyDisplayStacks {
    /** The looks {@link SquiddyFurnaceDisplayPolymerItem} registers display items for. */
    private static final List<String> FURNACE_DISPLAY_ITEM_KEYS = List.of("squid", "royal", "paper");

    private FabricSquiddyDisplayStacks() {}

    /**
     * The furnace display item of that look; looks without a display item (ice) show the furnace's
     * own block item tagged with its look and lit state.
     */
    public static class_1799 squiddyFurnace(class_1792 blockItem, String variantKey, boolean lit) {
        String key = variantKey == null ? "" : variantKey.trim().toLowerCase(Locale.ROOT);
        if (blockItem == null || FURNACE_DISPLAY_ITEM_KEYS.contains(key)) {
            return SquiddyFurnaceDisplayPolymerItem.stack(key, lit);
        }
        class_1799 stack = new class_1799(blockItem);
        SquiddyVariantNbt.tagFurnaceDisplay(stack, key, lit);
        return stack;
    }

    /** What the block shows, for item particles in place of its block particles. */
    public static class_1799 squiddyBreakParticleStack(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof SquiddyCraftingTableVirtualFabricBlock table) {
            return SquiddyCraftingTableDisplayPolymerItem.stack(table.squiddyVariantKey());
        }
        if (block instanceof SquiddyFurnaceVirtualFabricBlock furnace) {
            boolean lit = state.method_28498(class_2741.field_12548) && state.method_11654(class_2741.field_12548);
            return squiddyFurnace(block.method_8389(), furnace.squiddyVariantKey(), lit);
        }
        return new class_1799(block.method_8389());
    }
}
