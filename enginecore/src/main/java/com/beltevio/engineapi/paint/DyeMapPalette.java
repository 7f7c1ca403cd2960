package com.beltevio.engineapi.paint;

import java.util.Map;
import java.util.Set;

/** Map colour bytes for the items a player can paint with. */
public final class DyeMapPalette {
    /** Black at the darkest shade: base colour 29 x 4 + 3. */
    public static final byte BLACK = 119;

    private static final Set<String> BLACK_DRAWING_ITEMS = Set.of(
            "minecraft:black_dye", "minecraft:ink_sac", "minecraft:coal", "minecraft:charcoal");

    /** Vanilla base map colour id of each coloured dye; the shade used is the brightest (x 4 + 2). */
    private static final Map<String, Integer> DYE_BASE_COLORS = Map.ofEntries(
            Map.entry("minecraft:white_dye", 8),
            Map.entry("minecraft:orange_dye", 15),
            Map.entry("minecraft:magenta_dye", 16),
            Map.entry("minecraft:light_blue_dye", 17),
            Map.entry("minecraft:yellow_dye", 18),
            Map.entry("minecraft:lime_dye", 19),
            Map.entry("minecraft:pink_dye", 20),
            Map.entry("minecraft:gray_dye", 21),
            Map.entry("minecraft:light_gray_dye", 22),
            Map.entry("minecraft:cyan_dye", 23),
            Map.entry("minecraft:purple_dye", 24),
            Map.entry("minecraft:blue_dye", 25),
            Map.entry("minecraft:brown_dye", 26),
            Map.entry("minecraft:green_dye", 27),
            Map.entry("minecraft:red_dye", 28)
    );

    private DyeMapPalette() {
    }

    public static boolean isBlackDrawingItemId(String itemId) {
        return itemId != null && BLACK_DRAWING_ITEMS.contains(itemId);
    }

    /** Map colour byte the item paints with, or -1 for an item that does not paint. */
    public static byte fromItemId(String itemId) {
        if (isBlackDrawingItemId(itemId)) {
            return BLACK;
        }
        Integer base = itemId == null ? null : DYE_BASE_COLORS.get(itemId);
        return base == null ? -1 : (byte) (base * 4 + 2);
    }
}
