/*
 * Builds one block object per crafting-table look and per furnace look when the class loads, then
 * gathers them with one oak paintable plank into a fixed list. The item registry reuses these same
 * table and furnace objects, so each of them is both a block and an item.
 */
package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomBlock;

import java.util.ArrayList;
import java.util.List;

/** Every engine block: the crafting tables, the furnaces and the paintable plank. */
public final class BlockRegistry {
    public static final List<SquiddyCraftingTable> SQUIDDY_CRAFTING_TABLES =
            SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS.stream().map(SquiddyCraftingTable::new).toList();
    public static final List<SquiddyFurnace> SQUIDDY_FURNACES =
            SquiddyFurnace.VARIANT_KEYS.stream().map(SquiddyFurnace::new).toList();

    private static final List<CustomBlock> ALL;

    static {
        List<CustomBlock> all = new ArrayList<>(SQUIDDY_CRAFTING_TABLES);
        all.addAll(SQUIDDY_FURNACES);
        // The id starts with paintable_, which PaintablePlankBlock.isPaintablePlankEngineId keys
        // on.
        all.add(new PaintablePlankBlock("paintable_oak_planks", "minecraft:oak_planks"));
        ALL = List.copyOf(all);
    }

    private BlockRegistry() {
    }

    /** Tables, then furnaces, then the plank. */
    public static List<CustomBlock> all() {
        return ALL;
    }
}
