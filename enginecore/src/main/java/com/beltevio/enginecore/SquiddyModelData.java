package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

import java.util.List;
import java.util.Locale;

/**
 * Custom model data numbers the resource pack keys its Squiddy models on. Null, blank or unknown
 * variant keys encode as the first key of their list.
 * <ul>
 * <li>crafting table item: 190100 + table variant index (squid 0, royal 1, paper 2)</li>
 * <li>furnace: 190500 + index + (lit ? 3 : 0) for squid, royal, paper; ice 190506 + (lit ? 1 : 0)</li>
 * <li>crack overlay: 190900 + stage</li>
 * <li>tools: 191100 + kind x 100 (sword 0, axe 1, pickaxe 2) + tier ordinal x 10 + tool variant index</li>
 * <li>armor: 192000 + tier ordinal x 100 + slot ordinal x 10 + armor variant index</li>
 * </ul>
 */
public final class SquiddyModelData {
    /** Tool looks (sword, axe, pickaxe); the first is the default. */
    public static final List<String> TOOL_VARIANT_KEYS = List.of("squid", "royal", "paper");

    private static final int CRAFTING_TABLE_BASE = 190_100;
    private static final int FURNACE_BASE = 190_500;
    private static final int CRACK_BASE = 190_900;
    private static final int TOOL_BASE = 191_100;
    private static final int ARMOR_BASE = 192_000;

    private SquiddyModelData() {
    }

    public static int craftingTableItem(String variantKey) {
        return CRAFTING_TABLE_BASE + index(SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS, variantKey);
    }

    public static int furnace(String variantKey, boolean lit) {
        int i = index(SquiddyFurnace.VARIANT_KEYS, variantKey);
        if (i == 3) {
            return FURNACE_BASE + 6 + (lit ? 1 : 0);
        }
        return FURNACE_BASE + i + (lit ? 3 : 0);
    }

    public static int crackOverlay(int stage) {
        return CRACK_BASE + stage;
    }

    public static int sword(SquiddySwordTier tier, String variantKey) {
        return tool(0, tier.ordinal(), variantKey);
    }

    public static int axe(SquiddyAxeTier tier, String variantKey) {
        return tool(1, tier.ordinal(), variantKey);
    }

    public static int pickaxe(SquiddyPickaxeTier tier, String variantKey) {
        return tool(2, tier.ordinal(), variantKey);
    }

    public static int armor(SquiddyArmorTier tier, SquiddyArmorSlot slot, String variantKey) {
        return ARMOR_BASE + tier.ordinal() * 100 + slot.ordinal() * 10 + index(SquiddyArmor.VARIANT_KEYS, variantKey);
    }

    /**
     * The tool variant a number encodes for this very tool (same kind and tier), or null when the
     * number is not one of that tool's or the item is no Squiddy tool.
     */
    public static String variantKeyFromToolCmdOrNull(int cmd, CustomItem tool) {
        int base;
        if (tool instanceof SquiddySword s) {
            base = tool(0, s.getTier().ordinal(), null);
        } else if (tool instanceof SquiddyAxe a) {
            base = tool(1, a.getTier().ordinal(), null);
        } else if (tool instanceof SquiddyPickaxe p) {
            base = tool(2, p.getTier().ordinal(), null);
        } else {
            return null;
        }
        int v = cmd - base;
        return v >= 0 && v < TOOL_VARIANT_KEYS.size() ? TOOL_VARIANT_KEYS.get(v) : null;
    }

    /** The armor variant any Squiddy armor number encodes, or null for any other number. */
    public static String variantKeyFromArmorCmdOrNull(int cmd) {
        int rel = cmd - ARMOR_BASE;
        if (rel < 0 || rel / 100 >= SquiddyArmorTier.values().length) {
            return null;
        }
        int slot = rel % 100 / 10;
        int v = rel % 10;
        if (slot >= SquiddyArmorSlot.values().length || v >= SquiddyArmor.VARIANT_KEYS.size()) {
            return null;
        }
        return SquiddyArmor.VARIANT_KEYS.get(v);
    }

    private static int tool(int kind, int tierOrdinal, String variantKey) {
        return TOOL_BASE + kind * 100 + tierOrdinal * 10 + index(TOOL_VARIANT_KEYS, variantKey);
    }

    /** Index of the trimmed, lower-cased key; null, blank or unknown keys give 0. */
    static int index(List<String> keys, String variantKey) {
        int i = variantKey == null ? -1 : keys.indexOf(variantKey.trim().toLowerCase(Locale.ROOT));
        return Math.max(i, 0);
    }
}
