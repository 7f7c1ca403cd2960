/*
 * Pins down the exact content the engine registers and how its registries agree.
 * InternalRegistry.all() lists 21 tools, then 28 armor pieces, then the 7 crafting tables and
 * furnaces as items, 56 in all, while BlockRegistry.all() holds those 7 plus a paintable plank.
 * Further tests check that every smithing transform joins two registered ids and that only table
 * and furnace blocks open menus. They also check that SquiddyModelData gives each item variant its
 * own number and decodes it back only for that item.
 */
package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;
import com.beltevio.enginecore.recipe.EngineRecipes;
import com.beltevio.enginecore.recipe.SmithingTransformRecipeSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EngineContentTest {

    /**
     * Ids in list order, so comparing lists checks order as well as content.
     */
    private static List<String> ids(List<? extends CustomItem> items) {
        return items.stream().map(CustomItem::getId).toList();
    }

    @Test
    void registriesHoldExactlyTheDesignedContent() {
        List<CustomItem> items = InternalRegistry.all();
        List<String> tools = new ArrayList<>();
        // Expected tool order is the three kinds in turn, each through seven tiers, so index 4 is
        // the golden sword.
        for (String kind : List.of("sword", "axe", "pickaxe")) {
            for (String t : List.of("wooden", "stone", "copper", "iron", "golden", "diamond", "netherite")) {
                tools.add("squiddy_" + t + "_" + kind);
            }
        }
        assertEquals(tools, ids(items.subList(0, 21)));
        assertEquals("minecraft:golden_sword", ((SquiddySword) items.get(4)).getTier().vanillaItemId());
        for (CustomItem tool : items.subList(0, 21)) {
            // A tool's vanilla reference is its id without the prefix, with copper mapped to iron:
            // squiddy_copper_axe refers to minecraft:iron_axe.
            assertEquals(tool.getVanillaReferenceId(), "minecraft:" + tool.getId().substring("squiddy_".length()).replace("copper", "iron"));
        }

        List<SquiddyArmor> armor = items.stream().filter(i -> i instanceof SquiddyArmor).map(i -> (SquiddyArmor) i).toList();
        assertEquals(28, armor.size());
        assertEquals(28, new HashSet<>(ids(armor)).size());
        // fromEngineId accepts the namespaced or the bare id and returns the same instance; a
        // non-armor id or another namespace gives null.
        SquiddyArmor chainHelmet = SquiddyArmor.fromEngineId("squidserversitems:squiddy_chain_helmet");
        assertEquals("minecraft:chainmail_helmet", chainHelmet.getVanillaReferenceId());
        assertSame(chainHelmet, SquiddyArmor.fromEngineId("squiddy_chain_helmet"));
        // The variant " Ice " is trimmed and lowercased to ice, and null falls back to paper; the
        // asset id keeps the tier but not the slot.
        assertEquals("squidserversitems:squiddy_chain_ice", chainHelmet.getEquipmentAssetId(" Ice "));
        assertEquals("squidserversitems:squiddy_chain_paper", chainHelmet.getEquipmentAssetId(null));
        assertNull(SquiddyArmor.fromEngineId("squidserversitems:squiddy_iron_sword"));
        assertNull(SquiddyArmor.fromEngineId("minecraft:squiddy_iron_helmet"));

        assertEquals(List.of("squiddy_crafting_table_squid", "squiddy_crafting_table_royal", "squiddy_crafting_table_paper",
                        "squiddy_furnace_squid", "squiddy_furnace_royal", "squiddy_furnace_paper", "squiddy_furnace_ice",
                        "paintable_oak_planks"),
                BlockRegistry.all().stream().map(CustomBlock::getId).toList());
        CustomBlock plank = BlockRegistry.all().get(7);
        // The plank has a block entity but is not an item, so the item list stops at 56 rather
        // than 57.
        assertTrue(plank instanceof PaintablePlankBlock && plank.hasBlockEntity() && !(plank instanceof CustomItem));
        assertEquals("minecraft:oak_planks", plank.getVanillaReferenceBlockId());
        assertTrue(PaintablePlankBlock.isPaintablePlankEngineId(plank.getId()));
        assertFalse(PaintablePlankBlock.isPaintablePlankEngineId("oak_paintable_planks"));
        // Tables and furnaces are items too, as the very same objects.
        assertEquals(56, items.size());
        // 21 tools plus 28 armor pieces fill indices 0 to 48, so the seven table and furnace
        // blocks sit at 49 to 55.
        assertEquals(BlockRegistry.all().subList(0, 7), items.subList(49, 56));
    }

    @Test
    void smithingUpgradesEachDiamondPieceToItsRegisteredNetheriteOne() {
        Set<String> registered = new HashSet<>();
        // Registry ids are bare, so the namespace is added to match the full ids used in the
        // recipes.
        InternalRegistry.all().forEach(i -> registered.add("squidserversitems:" + i.getId()));
        // Seven transforms: three tools and four armor slots.
        assertEquals(7, EngineRecipes.SMITHING_TRANSFORMS.size());
        int armor = 0;
        for (SmithingTransformRecipeSpec spec : EngineRecipes.SMITHING_TRANSFORMS) {
            assertTrue(registered.contains(spec.baseItemId()), spec.baseItemId());
            assertTrue(registered.contains(spec.resultItemId()), spec.resultItemId());
            assertEquals(spec.baseItemId().replace("_diamond_", "_netherite_"), spec.resultItemId());
            if (SquiddyArmor.fromEngineId(spec.resultItemId()) != null) armor++;
        }
        assertEquals(4, armor);
    }

    @Test
    void blocksOpenTheirVanillaMenus() {
        List<String> calls = new ArrayList<>();
        MyPlayer player = new MyPlayer() {
            public String getName() { return "Alice"; }
            public void giveItem(CustomItem item) { calls.add("give " + item.getId()); }
            public void openCraftingTable() { calls.add("crafting"); }
            public void openFurnace() { calls.add("furnace"); }
        };
        // Only tables and furnaces record a call: three open crafting, four open the furnace, and
        // the plank and every item's onInteract add nothing.
        BlockRegistry.all().forEach(b -> b.onBlockInteract(player));
        InternalRegistry.all().forEach(i -> i.onInteract(player));
        assertEquals(List.of("crafting", "crafting", "crafting", "furnace", "furnace", "furnace", "furnace"), calls);
    }

    @Test
    void everyModelDataValueDecodesBackToItsVariantOnly() {
        Set<Integer> seen = new HashSet<>();
        for (CustomItem item : InternalRegistry.all()) {
            if (item instanceof SquiddyArmor a) {
                for (String v : SquiddyArmor.VARIANT_KEYS) {
                    int cmd = SquiddyModelData.armor(a.tier(), a.slot(), v);
                    // Each number is above 191000, and seen.add fails on a repeat, so no two
                    // variants of any items share a number.
                    assertTrue(cmd > 191000 && seen.add(cmd));
                    assertEquals(v, SquiddyModelData.variantKeyFromArmorCmdOrNull(cmd));
                }
            } else if (!(item instanceof CustomBlock)) {
                for (String v : SquiddyModelData.TOOL_VARIANT_KEYS) {
                    int cmd = item instanceof SquiddySword s ? SquiddyModelData.sword(s.getTier(), v)
                            : item instanceof SquiddyAxe x ? SquiddyModelData.axe(x.getTier(), v)
                            : SquiddyModelData.pickaxe(((SquiddyPickaxe) item).getTier(), v);
                    assertTrue(cmd > 191000 && seen.add(cmd));
                    // The tool decoder takes the item because a number only counts for the tool
                    // that produced it; the armor decoder must reject every tool number.
                    assertEquals(v, SquiddyModelData.variantKeyFromToolCmdOrNull(cmd, item));
                    assertNull(SquiddyModelData.variantKeyFromArmorCmdOrNull(cmd));
                }
            }
        }
        // Since all numbers are distinct, 119 values means three keys per tool and two per armor
        // piece.
        assertEquals(21 * 3 + 28 * 2, seen.size());
        // A tool's number is not another tool's, and numbers between the blocks decode to nothing.
        CustomItem woodenSword = InternalRegistry.all().get(0);
        assertNull(SquiddyModelData.variantKeyFromToolCmdOrNull(SquiddyModelData.sword(SquiddySwordTier.STONE, "paper"), woodenSword));
        assertNull(SquiddyModelData.variantKeyFromToolCmdOrNull(SquiddyModelData.sword(SquiddySwordTier.WOODEN, "squid") + 3, woodenSword));
        assertNull(SquiddyModelData.variantKeyFromToolCmdOrNull(-1, woodenSword));
        assertNull(SquiddyModelData.variantKeyFromArmorCmdOrNull(SquiddyModelData.armor(SquiddyArmorTier.LEATHER, SquiddyArmorSlot.BOOTS, "ice") + 1));
        assertNull(SquiddyModelData.variantKeyFromArmorCmdOrNull(192_040));
        assertNull(SquiddyModelData.variantKeyFromArmorCmdOrNull(192_700));
        // The key gold gives the same iron sword number as squid.
        assertEquals(SquiddyModelData.sword(SquiddySwordTier.IRON, "squid"), SquiddyModelData.sword(SquiddySwordTier.IRON, "gold"));

        // Block items keep the numbers the disguise-place mixin reads.
        assertEquals(List.of(190100, 190101, 190102), SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS.stream()
                .map(SquiddyModelData::craftingTableItem).toList());
        // Unlit numbers for the four furnace keys come first, then lit ones; the fourth key's
        // pair, 190506 and 190507, follows the first three keys' lit values.
        assertEquals(List.of(190500, 190501, 190502, 190506, 190503, 190504, 190505, 190507),
                List.of(false, true).stream().flatMap(lit -> SquiddyFurnace.VARIANT_KEYS.stream()
                        .map(v -> SquiddyModelData.furnace(v, lit))).toList());
        assertEquals(190903, SquiddyModelData.crackOverlay(3));
    }
}
