// Stand-in for Minecraft 1.21.4's Registries (intermediary class_7923): the built-in registries, filled
// with the vanilla content the project and the console use when this class loads.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry("sound_event"), null);
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254, "minecraft:air");
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197, "minecraft:air");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(class_5321.ofRegistry("block_entity_type"), null);

    static {
        // Only these sound events are registered here, unlike the game, which registers every
        // vanilla sound, so other sound ids find nothing.
        for (String s : new String[] {"entity.item_frame.place", "entity.item_frame.add_item",
                "entity.item_frame.remove_item", "entity.item_frame.break", "block.wood.place", "block.wood.break",
                "block.stone.place", "block.stone.break", "entity.item.pickup"}) {
            class_2960 id = class_2960.method_60655("minecraft", s);
            class_2378.method_10230(field_41172, id, new class_3414(id));
        }
        block("air", settings("block.stone").air());
        block("barrier", settings("block.stone").method_22488());
        for (String s : new String[] {"stone", "cobblestone", "dirt", "grass_block", "iron_ore"}) {
            blockWithItem(s, new class_2248(settings("block.stone")));
        }
        blockWithItem("oak_planks", new class_2248(settings("block.wood")));
        blockWithItem("crafting_table", new class_2248(settings("block.wood")) {
            @Override
            protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
                player.method_17355(new class_747((id, inv, p) -> new class_1714(id, inv, class_3914.method_17392(world, pos)),
                        class_2561.method_43471("container.crafting")));
                return class_1269.field_5812;
            }
        });
        // The furnace here is a plain block with two properties. It has no block entity and opens
        // no menu on use, unlike the game's furnace.
        blockWithItem("furnace", new class_2248(settings("block.stone"), class_2741.field_12481, class_2741.field_12548));
        blockWithItem("light", new class_2248(settings("block.stone").method_22488(), class_2741.field_12538));
        // Only the blocks and items listed here exist in this stub, unlike the game's registries,
        // which hold all vanilla content.
        item("air", new class_1792(new class_1792.class_1793()));
        for (String s : new String[] {"paper", "stick", "coal", "charcoal", "iron_ingot", "gold_ingot", "diamond",
                "netherite_ingot", "raw_iron", "black_dye", "ink_sac", "item_frame"}) {
            item(s, new class_1792(new class_1792.class_1793()));
        }
        String[] tiers = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        class_9886[] materials = {class_9886.field_52585, class_9886.field_52586, class_9886.field_52587,
                class_9886.field_52589, class_9886.field_52588, class_9886.field_52590};
        for (int i = 0; i < tiers.length; i++) {
            class_1792.class_1793 s = new class_1792.class_1793().method_7889(1);
            item(tiers[i] + "_sword", new class_1829(materials[i], 3, -2.4F, s));
            item(tiers[i] + "_axe", new class_1743(materials[i], 6, -3.1F, new class_1792.class_1793().method_7889(1)));
            item(tiers[i] + "_pickaxe", new class_1810(materials[i], 1, -2.8F, new class_1792.class_1793().method_7889(1)));
        }
        for (String t : new String[] {"leather", "chainmail", "iron", "golden", "diamond", "netherite"}) {
            for (String p : new String[] {"helmet", "chestplate", "leggings", "boots"}) {
                item(t + "_" + p, new class_1792(new class_1792.class_1793().method_7889(1)));
            }
        }
    }

    private static class_4970.class_2251 settings(String sound) {
        return new class_4970.class_2251().sound(sound);
    }

    private static class_2248 block(String path, class_4970.class_2251 settings) {
        return class_2378.method_10230(field_41175, class_2960.method_60655("minecraft", path), new class_2248(settings));
    }

    private static void blockWithItem(String path, class_2248 block) {
        class_2378.method_10230(field_41175, class_2960.method_60655("minecraft", path), block);
        item(path, new class_1747(block, new class_1792.class_1793()));
    }

    private static void item(String path, class_1792 item) {
        class_2378.method_10230(field_41178, class_2960.method_60655("minecraft", path), item);
    }
}
