// Stand-in for Minecraft 1.21.4's ServerRecipeManager (intermediary class_1863): a small table of vanilla
// crafting (shaped, mirrorable) and smelting recipes.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class class_1863 {
    record Shaped(String[] pattern, String keys, class_1792 result, int count) {}

    record Smelting(class_1792 input, class_1792 result, int time) {}

    private final List<class_8786<?>> recipes = new ArrayList<>();

    public class_1863() {
        shaped("crafting_table", 1, "P", "PP", "PP");
        shaped("furnace", 1, "C", "CCC", "C C", "CCC");
        shaped("stick", 4, "P", "P", "P");
        String[][] tiers = {{"wooden", "oak_planks"}, {"stone", "cobblestone"}, {"iron", "iron_ingot"},
                {"golden", "gold_ingot"}, {"diamond", "diamond"}};
        for (String[] t : tiers) {
            String k = "M" + t[1] + " S" + "stick";
            shaped(t[0] + "_sword", 1, k, "M", "M", "S");
            shaped(t[0] + "_axe", 1, k, "MM", "MS", " S");
            shaped(t[0] + "_pickaxe", 1, k, "MMM", " S ", " S ");
        }
        smelting("iron_ingot_from_raw_iron", "raw_iron", "iron_ingot");
        smelting("iron_ingot_from_iron_ore", "iron_ore", "iron_ingot");
        smelting("stone", "cobblestone", "stone");
    }

    private static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
    }

    /** keys: "P" = oak planks, "C" = cobblestone, or pairs like "Miron_ingot Sstick". */
    private void shaped(String result, int count, String keys, String... pattern) {
        if (keys.length() == 1) keys = keys + (keys.equals("P") ? "oak_planks" : "cobblestone");
        recipes.add(new class_8786<>(class_2960.method_60655("minecraft", result),
                new Shaped(pattern, keys, item(result), count)));
    }

    private void smelting(String id, String input, String result) {
        recipes.add(new class_8786<>(class_2960.method_60655("minecraft", id), new Smelting(item(input), item(result), 200)));
    }

    public Collection<class_8786<?>> method_8126() {
        return List.copyOf(recipes);
    }

    /** The result the 3x3 grid crafts, or empty. */
    class_1799 craft(class_1263 grid) {
        int minR = 3, maxR = -1, minC = 3, maxC = -1;
        for (int i = 0; i < 9; i++) {
            if (!grid.method_5438(i).method_7960()) {
                minR = Math.min(minR, i / 3);
                maxR = Math.max(maxR, i / 3);
                minC = Math.min(minC, i % 3);
                maxC = Math.max(maxC, i % 3);
            }
        }
        if (maxR < 0) return class_1799.field_8037;
        // Only shaped recipes are tried here; the game also has shapeless and special crafting
        // recipes.
        for (class_8786<?> r : recipes) {
            if (r.value instanceof Shaped s && s.pattern.length == maxR - minR + 1 && s.pattern[0].length() == maxC - minC + 1
                    && (matches(s, grid, minR, minC, false) || matches(s, grid, minR, minC, true))) {
                return new class_1799(s.result, s.count);
            }
        }
        return class_1799.field_8037;
    }

    private static boolean matches(Shaped s, class_1263 grid, int r0, int c0, boolean mirror) {
        int w = s.pattern[0].length();
        for (int r = 0; r < s.pattern.length; r++) {
            for (int c = 0; c < w; c++) {
                char ch = s.pattern[r].charAt(mirror ? w - 1 - c : c);
                class_1792 want = class_1802.field_8162;
                // Keys name exact items here, while the game's recipes take item tags, so its
                // crafting table and sticks accept any kind of planks.
                for (String k : s.keys.split(" ")) {
                    if (k.charAt(0) == ch) want = item(k.substring(1));
                }
                if (grid.method_5438((r0 + r) * 3 + c0 + c).method_7909() != want) return false;
            }
        }
        return true;
    }

    /** The smelting recipe for the input stack, or null. */
    Smelting smelting(class_1799 input) {
        for (class_8786<?> r : recipes) {
            if (r.value instanceof Smelting s && input.method_31574(s.input)) return s;
        }
        return null;
    }
}
