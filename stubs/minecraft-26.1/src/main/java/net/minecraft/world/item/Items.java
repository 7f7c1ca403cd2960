// Stand-in for Minecraft 26.1's Items.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = item("air", new Item.Properties());
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item BARRIER = block(Blocks.BARRIER);
    public static final Item LIGHT = block(Blocks.LIGHT);
    public static final Item PAPER = item("paper", new Item.Properties());
    public static final Item FILLED_MAP = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("filled_map"),
            new MapItem(new Item.Properties().setId(key("filled_map"))));

    static {
        // Plain items here, though Minecraft's map is an EmptyMapItem.
        for (String id : new String[] {"stick", "coal", "charcoal", "raw_iron", "iron_ingot", "diamond", "netherite_ingot",
                "netherite_upgrade_smithing_template", "ink_sac", "map"}) {
            item(id, new Item.Properties());
        }
        for (String colour : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            // Plain items here; Minecraft's dyes are DyeItem with their colour.
            item(colour + "_dye", new Item.Properties());
        }
        String[] tiers = {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"};
        int[][] tierStats = {{59, 15, 2}, {131, 5, 4}, {190, 13, 5}, {250, 14, 6}, {32, 22, 12}, {1561, 10, 8}, {2031, 15, 9}};
        for (int t = 0; t < tiers.length; t++) {
            for (String kind : new String[] {"sword", "pickaxe", "axe"}) {
                // Tools here get no attack attribute modifiers or repair material, unlike
                // Minecraft's.
                item(tiers[t] + "_" + kind, new Item.Properties().stacksTo(1)
                        .component(DataComponents.MAX_DAMAGE, tierStats[t][0])
                        .component(DataComponents.DAMAGE, 0)
                        .component(DataComponents.ENCHANTABLE, new Enchantable(tierStats[t][1]))
                        .component(DataComponents.TOOL, new Tool(kind.equals("sword") ? 1.0f : tierStats[t][2], kind.equals("sword") ? 2 : 1)));
            }
        }
        String[][] materials = {{"leather", "leather"}, {"chainmail", "chainmail"}, {"iron", "iron"}, {"golden", "gold"},
                {"diamond", "diamond"}, {"netherite", "netherite"}, {"copper", "copper"}};
        int[][] materialStats = {{5, 15}, {15, 12}, {15, 9}, {7, 25}, {33, 10}, {37, 15}, {11, 8}};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        int[] baseDurability = {11, 16, 15, 13};
        for (int m = 0; m < materials.length; m++) {
            for (int p = 0; p < pieces.length; p++) {
                ResourceKey<net.minecraft.world.item.equipment.EquipmentAsset> asset =
                        ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse(materials[m][1]));
                // Armour here has no defence or toughness modifiers or repair material, unlike
                // Minecraft's.
                item(materials[m][0] + "_" + pieces[p], new Item.Properties().stacksTo(1)
                        .component(DataComponents.MAX_DAMAGE, baseDurability[p] * materialStats[m][0])
                        .component(DataComponents.DAMAGE, 0)
                        .component(DataComponents.ENCHANTABLE, new Enchantable(materialStats[m][1]))
                        .component(DataComponents.EQUIPPABLE, new Equippable(slots[p], Optional.of(asset))));
            }
        }
    }

    public static final Item DIAMOND_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.parse("diamond_sword"));

    private Items() {}

    private static ResourceKey<Item> key(String path) {
        return ResourceKey.create(Registries.ITEM, Identifier.parse(path));
    }

    private static Item item(String path, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.parse(path), new Item(properties.setId(key(path))));
    }

    private static Item block(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().setId(key(id.getPath()))));
    }
}
