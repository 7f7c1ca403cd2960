/*
 * Reads and writes Squiddy variant tags in a stack's custom data component, and builds the
 * translatable names shown for tools, crafting tables and furnaces. The tagging methods ask
 * AccountVariantService for the player's key by UUID and name, then store it trimmed and
 * lowercased. The lookup methods resolve the stored tag against a fixed key list through pick.
 * Every edit goes read, change, then write, so the component is always replaced as a whole and is
 * dropped when nothing is left in it.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.variant.AccountVariantService;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Variant tags kept in a stack's custom data: the look a Squiddy tool was tagged with, and the
 * variant and lit flag of a furnace display stack. Untagged stacks fall back to the variant in the
 * item's own id, then to the first key of the list.
 */
public final class SquiddyVariantNbt {
    private static final String VARIANT = "squiddy_variant";
    private static final String LIT = "squiddy_lit";

    private SquiddyVariantNbt() {}

    public static boolean hasSquiddySwordVariantTag(class_1799 stack) {
        return hasToolVariantTag(stack);
    }

    /** A tag counts only when it names one of the tool looks. */
    public static boolean hasToolVariantTag(class_1799 stack) {
        // Because tag() trims and lowercases, a stored " Oak " still matches a listed "oak".
        return SquiddyModelData.TOOL_VARIANT_KEYS.contains(tag(stack));
    }

    public static String squiddySwordVisualKey(class_1799 stack) {
        return toolVisualKey(stack);
    }

    public static String toolVisualKey(class_1799 stack) {
        // Tools pass "" as the id fallback, so a tool whose tag is not a listed look resolves to
        // the first tool key.
        return pick(SquiddyModelData.TOOL_VARIANT_KEYS, tag(stack), "");
    }

    public static String squiddyCraftingTableVisualKey(class_1799 stack) {
        // With no valid tag, an item whose path is "squiddy_crafting_table_oak" resolves to "oak"
        // if that key is listed.
        return pick(SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS, tag(stack), idSuffix(stack, "squiddy_crafting_table_"));
    }

    public static String squiddyFurnaceVisualKey(class_1799 stack) {
        return pick(SquiddyFurnace.VARIANT_KEYS, tag(stack), idSuffix(stack, "squiddy_furnace_"));
    }

    public static boolean squiddyFurnaceDisplayLit(class_1799 stack) {
        return read(stack).method_10577(LIT);
    }

    /** Marks a furnace stack meant for a display with its look and lit state. */
    public static void tagFurnaceDisplay(class_1799 stack, String variantKey, boolean lit) {
        // Both keys are set together, so a display stack always carries a look and a lit flag side
        // by side.
        class_2487 nbt = read(stack);
        nbt.method_10582(VARIANT, variantKey);
        nbt.method_10556(LIT, lit);
        write(stack, nbt);
    }

    public static class_2561 squiddySwordDisplayName(class_1799 stack, SquiddySwordPolymerItem item) {
        return toolName("squiddy_sword", toolVisualKey(stack), item.getTier().pathSuffix());
    }

    public static class_2561 squiddyAxeDisplayName(class_1799 stack, SquiddyAxePolymerItem item) {
        return toolName("squiddy_axe", toolVisualKey(stack), item.getTier().pathSuffix());
    }

    public static class_2561 squiddyPickaxeDisplayName(class_1799 stack, SquiddyPickaxePolymerItem item) {
        return toolName("squiddy_pickaxe", toolVisualKey(stack), item.getTier().pathSuffix());
    }

    public static class_2561 squiddyCraftingTableDisplayName(class_1799 stack) {
        return class_2561.method_43469("squidserversitems.name.squiddy_crafting_table",
                class_2561.method_43471("squidserversitems.variant." + squiddyCraftingTableVisualKey(stack)));
    }

    public static class_2561 squiddyFurnaceDisplayName(class_1799 stack) {
        return class_2561.method_43469("squidserversitems.name.squiddy_furnace",
                class_2561.method_43471("squidserversitems.variant." + squiddyFurnaceVisualKey(stack)));
    }

    /**
     * For the sword, the result is the key "squidserversitems.name.squiddy_sword" with the variant
     * name and the tier name as its two arguments, in that order.
     */
    private static class_2561 toolName(String kind, String variantKey, String tierSuffix) {
        return class_2561.method_43469("squidserversitems.name." + kind,
                class_2561.method_43471("squidserversitems.variant." + variantKey),
                class_2561.method_43471("squidserversitems.tier." + tierSuffix));
    }

    public static void tagSquiddySwordForPlayer(class_1799 stack, class_3222 player) {
        // The player's UUID and plain name are both passed to the account service, which returns
        // the key that tagTool then stores.
        tagTool(stack, AccountVariantService.INSTANCE.squiddySwordVariantKey(player.method_5667(), player.method_5477().getString()));
    }

    public static void tagSquiddyAxeForPlayer(class_1799 stack, class_3222 player) {
        tagTool(stack, AccountVariantService.INSTANCE.squiddyAxeVariantKey(player.method_5667(), player.method_5477().getString()));
    }

    public static void tagSquiddyPickaxeForPlayer(class_1799 stack, class_3222 player) {
        tagTool(stack, AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(player.method_5667(), player.method_5477().getString()));
    }

    /** A crafting preview of a Squiddy tool carries the crafter's look. */
    public static void tagCraftPreviewIfSquiddy(class_1799 stack, class_3222 player) {
        tagToolForPlayer(stack, player);
    }

    /** A picked-up Squiddy tool without a look takes the picker's. */
    public static void tagFromPickupIfNeeded(class_1799 stack, class_3222 player) {
        // A stack whose tag already names a tool look keeps it; an untagged stack, or one tagged
        // with an unknown key, takes the picker's look.
        if (stack != null && !stack.method_7960() && !hasToolVariantTag(stack)) {
            tagToolForPlayer(stack, player);
        }
    }

    /** Drops both variant tags; other custom data stays. */
    public static void clearVariantTags(class_1799 stack) {
        class_2487 nbt = read(stack);
        // Returning here keeps a stack that has neither key from being rewritten.
        if (!nbt.method_10545(VARIANT) && !nbt.method_10545(LIT)) return;
        nbt.method_10551(VARIANT);
        nbt.method_10551(LIT);
        write(stack, nbt);
    }

    private static void tagToolForPlayer(class_1799 stack, class_3222 player) {
        if (stack == null || player == null) return;
        // Items that are none of the three tool kinds are left untouched, so other crafting
        // previews pass through unchanged.
        if (stack.method_7909() instanceof SquiddySwordPolymerItem) tagSquiddySwordForPlayer(stack, player);
        else if (stack.method_7909() instanceof SquiddyAxePolymerItem) tagSquiddyAxeForPlayer(stack, player);
        else if (stack.method_7909() instanceof SquiddyPickaxePolymerItem) tagSquiddyPickaxeForPlayer(stack, player);
    }

    /** A blank key (nothing chosen or not loaded yet) leaves the stack as it is. */
    private static void tagTool(class_1799 stack, String variantKey) {
        // The same trim and lowercase as tag() are applied here, so whatever is written reads back
        // as an exact match.
        if (stack == null || stack.method_7960() || variantKey == null || variantKey.isBlank()) return;
        class_2487 nbt = read(stack);
        nbt.method_10582(VARIANT, variantKey.trim().toLowerCase(Locale.ROOT));
        write(stack, nbt);
    }

    private static String tag(class_1799 stack) {
        return read(stack).method_10558(VARIANT).trim().toLowerCase(Locale.ROOT);
    }

    /** The part of the item's path after the prefix, or "" for other items. */
    private static String idSuffix(class_1799 stack, String prefix) {
        if (stack == null || stack.method_7960()) return "";
        // Only the path is compared, so the namespace of the item id plays no part.
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
    }

    private static String pick(List<String> keys, String tagged, String fromId) {
        // The order is tag, then id suffix, then first key; the list must not be empty for the
        // last step.
        if (keys.contains(tagged)) return tagged;
        if (keys.contains(fromId)) return fromId;
        return keys.get(0);
    }

    private static class_2487 read(class_1799 stack) {
        // A null stack or a missing component gives a fresh empty compound, so callers never
        // handle null.
        class_9279 data = stack == null ? null : stack.method_57824(class_9334.field_49628);
        return data == null ? new class_2487() : data.method_57461();
    }

    private static void write(class_1799 stack, class_2487 nbt) {
        // An empty compound removes the component instead of storing empty custom data, so
        // clearing the last tag leaves the stack with no custom data.
        if (nbt.method_33133()) {
            stack.method_57381(class_9334.field_49628);
        } else {
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        }
    }
}
