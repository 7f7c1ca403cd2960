/*
 * Registers a block and a block item for each engine block under one shared id, taking crafting
 * tables first, then furnaces, then the remaining blocks. Each block copies the settings of a
 * vanilla disguise block looked up from the engine's reference id. The kind of engine block
 * decides which block and item classes are built. Paintable plank blocks are collected into a set,
 * and furnace blocks into one block entity type, only after the loop ends. So
 * isPaintablePlankBlock and SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE only give useful results once
 * registerAll has run.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.enginecore.BlockRegistry;
import com.beltevio.enginecore.PaintablePlankBlock;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.fabric.compat.ItemSettingsCompat;
import com.beltevio.fabric.virtual.SquiddyCraftingTableVirtualFabricBlock;
import com.beltevio.fabric.virtual.SquiddyFurnaceVirtualFabricBlock;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registers one block and block item per engine block: crafting tables and furnaces as virtual
 * blocks, everything else (in this build also the paintable plank) as a disguised generic block.
 */
public class FabricPolymerBlocks {

    /**
     * Null until registerAll runs; it also stays null when no furnace is among the engine blocks.
     */
    public static class_2591<SquiddyFurnaceBlockEntity> SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE;

    /** Empty until registerAll runs, then the paintable plank blocks registered there. */
    private static Set<class_2248> paintablePlankFabricBlocks = Set.of();

    /**
     * Returns false for every block until registerAll has finished, because the set starts empty.
     */
    public static boolean isPaintablePlankBlock(class_2248 block) {
        return paintablePlankFabricBlocks.contains(block);
    }

    /** Crafting tables first, then furnaces, then every remaining {@link CustomBlock}. */
    private static List<CustomBlock> orderedEngineBlocks() {
        List<CustomBlock> ordered = new ArrayList<>();
        // Ids rather than objects are tracked, so a block from BlockRegistry.all() whose id
        // matches a table or furnace is not added again. For example, all() returning [tableA,
        // plank, furnaceB] yields [tableA, furnaceB, plank].
        Set<String> seen = new HashSet<>();
        for (SquiddyCraftingTable t : BlockRegistry.SQUIDDY_CRAFTING_TABLES) {
            ordered.add(t);
            seen.add(t.getId());
        }
        for (SquiddyFurnace f : BlockRegistry.SQUIDDY_FURNACES) {
            ordered.add(f);
            seen.add(f.getId());
        }
        // The remaining blocks keep the order that all() returns.
        for (CustomBlock b : BlockRegistry.all()) {
            if (!seen.contains(b.getId())) {
                ordered.add(b);
            }
        }
        return ordered;
    }

    public static void registerAll() {
        List<class_2248> paintable = new ArrayList<>();
        List<class_2248> furnaces = new ArrayList<>();

        for (CustomBlock coreBlock : orderedEngineBlocks()) {
            // The same id names the block, its registry key and its item.
            class_2960 id = FabricIdentifiers.engineRegistryId(coreBlock.getId());

            // Oak planks when no disguise is given or it resolves to air.
            class_2248 vanillaDisguise = class_2246.field_10161;
            String vanillaId = coreBlock.getVanillaReferenceBlockId();
            if (vanillaId != null) {
                class_2248 found = class_7923.field_41175.method_63535(FabricIdentifiers.parse(vanillaId));
                if (found != class_2246.field_10124) {
                    vanillaDisguise = found;
                }
            }
            // The settings also carry the block's registry key, so they name the same id the block
            // is registered under.
            class_4970.class_2251 props = class_4970.class_2251.method_9630(vanillaDisguise)
                    .method_63500(class_5321.method_29179(class_7924.field_41254, id));

            class_2248 block;
            if (coreBlock instanceof SquiddyCraftingTable sct) {
                block = new SquiddyCraftingTableVirtualFabricBlock(props.method_22488(), sct.variantKey(), coreBlock);
            } else if (coreBlock instanceof SquiddyFurnace sf) {
                block = new SquiddyFurnaceVirtualFabricBlock(props.method_22488(), sf.variantKey());
                // Collected so that one shared block entity type can be built for all furnaces
                // after the loop.
                furnaces.add(block);
            } else {
                block = new GenericPolymerBlock(props, vanillaDisguise, coreBlock);
                if (coreBlock instanceof PaintablePlankBlock) {
                    paintable.add(block);
                }
            }
            // The block is registered before its item, which is built around it.
            class_2378.method_10230(class_7923.field_41175, id, block);

            // Used by the table and generic items; the furnace item is built by
            // SquiddyFurnacePolymerBlockItem.create from the id instead.
            class_1792.class_1793 itemSettings = ItemSettingsCompat.withId(new class_1792.class_1793(), id);
            class_1792 item;
            if (coreBlock instanceof SquiddyCraftingTable sct) {
                item = new SquiddyCraftingTablePolymerBlockItem(block, itemSettings,
                        SquiddyCraftingTablePolymerBlockItem.CLIENT_DISGUISE_ITEM,
                        SquiddyCraftingTablePolymerBlockItem.modelForVariantKey(sct.variantKey()));
            } else if (coreBlock instanceof SquiddyFurnace sf) {
                item = SquiddyFurnacePolymerBlockItem.create(block, sf, id);
            } else {
                // Clients are shown the disguise block's own item.
                item = new PolymerBlockItem(block, itemSettings, vanillaDisguise.method_8389());
            }
            class_2378.method_10230(class_7923.field_41178, id, item);

            // Only blocks that are also a CustomItem get a mapping to the registered item.
            if (coreBlock instanceof CustomItem customItem) {
                // Lets FabricPlayer#giveItem later resolve this engine item to the registered
                // item.
                PolymerBridge.updateMapping(customItem, item);
            }
            addToItemGroup(item, coreBlock.getCreativeTabId());
        }

        // A copy is made once the loop is done, so the lookup set never changes after this point.
        paintablePlankFabricBlocks = Set.copyOf(paintable);
        // Registered after the loop because the type needs the full block list.
        if (!furnaces.isEmpty()) {
            // When no furnace exists, this step is skipped and the field stays null.
            SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE = class_2378.method_10230(
                    class_7923.field_41181,
                    FabricIdentifiers.id(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE, "squiddy_furnace"),
                    FabricBlockEntityTypeBuilder.create(SquiddyFurnaceBlockEntity::new, furnaces.toArray(new class_2248[0])).build());
            // Also registers the type with Polymer, so that it is handled for clients.
            PolymerBlockUtils.registerBlockEntity(SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE);
        }
    }

    private static void addToItemGroup(class_1792 item, String creativeTabId) {
        // A missing or unparsable tab id skips tab placement; the item stays registered.
        class_2960 tab = creativeTabId == null ? null : class_2960.method_12829(creativeTabId);
        if (tab == null) return;
        class_5321<class_1761> tabKey = class_5321.method_29179(class_7924.field_44688, tab);
        // This only registers a listener; the item is added whenever that tab's entries are built.
        ItemGroupEvents.modifyEntriesEvent(tabKey).register(content -> content.method_45421(item));
    }
}
