/*
 * Registers every engine CustomBlock in the game registries as a server-side Polymer block with a
 * matching block item, and picks the block and item classes from the engine type. Crafting tables
 * and furnaces become virtual blocks, paintable planks that have a block entity become paint
 * tablets, and the rest become generic blocks. Each block copies the properties of the vanilla
 * block it is disguised as, which is oak planks by default, and points its loot table at its own
 * id. Furnace and paint tablet blocks are collected during the loop, and afterwards one block
 * entity type is registered for each kind. Also maps dye and drawing items to map colors through
 * DyeMapPalette.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.paint.DyeMapPalette;
import com.beltevio.enginecore.BlockRegistry;
import com.beltevio.enginecore.PaintablePlankBlock;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.enginecore.SquiddyFurnace;
import com.beltevio.fabric.virtual26.SquiddyCraftingTableVirtualBlock26;
import com.beltevio.fabric.virtual26.SquiddyFurnaceVirtualBlock26;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.core.api.item.PolymerBlockItem;
import eu.pb4.polymer.core.api.item.PolymerItem;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FabricPolymerBlocks {

    /**
     * Null until registerAll runs, and still null afterwards if no paintable plank with a block
     * entity was registered.
     */
    public static BlockEntityType<PaintTabletBlockEntity> PAINT_TABLET_BLOCK_ENTITY_TYPE;
    /**
     * Set only when at least one furnace was registered; otherwise it stays null.
     */
    public static BlockEntityType<SquiddyFurnaceBlockEntity> SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE;

    /**
     * Empty until registerAll finishes, so lookups made before then return false.
     */
    private static Set<Block> paintablePlankFabricBlocks = Set.of();

    /** Map color byte used for black. */
    public static final byte MAP_COLOR_BLACK = DyeMapPalette.BLACK;

    public static boolean isPaintablePlankBlock(Block block) {
        return paintablePlankFabricBlocks.contains(block);
    }

    /** Crafting tables first, then furnaces, then every remaining {@link CustomBlock}. */
    private static List<CustomBlock> orderedEngineBlocks() {
        List<CustomBlock> ordered = new ArrayList<>();
        // Keyed by engine id string, so a crafting table or furnace that also appears in
        // BlockRegistry.all() is not added a second time.
        Set<String> seen = new HashSet<>();
        for (SquiddyCraftingTable t : BlockRegistry.SQUIDDY_CRAFTING_TABLES) {
            ordered.add(t);
            seen.add(t.getId());
        }
        for (SquiddyFurnace f : BlockRegistry.SQUIDDY_FURNACES) {
            ordered.add(f);
            seen.add(f.getId());
        }
        // For example, tables [t1], furnaces [f1] and all() = [b, t1, f1] give the order t1, f1,
        // b.
        for (CustomBlock b : BlockRegistry.all()) {
            if (!seen.contains(b.getId())) {
                ordered.add(b);
            }
        }
        return ordered;
    }

    public static void registerAll() {
        final ArrayList<Block> paintableFabricScratch = new ArrayList<>();
        final ArrayList<Block> furnaceBlocksScratch = new ArrayList<>();

        int virtualCraftingCount = 0, virtualFurnaceCount = 0, genericCount = 0;

        for (CustomBlock coreBlock : orderedEngineBlocks()) {
            // A bare id such as paint becomes squidserversitems:paint; an id that already has a
            // namespace keeps it.
            Identifier id = FabricIdentifiers.engineRegistryId(coreBlock.getId());
            ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);

            Block vanillaDisguise = Blocks.OAK_PLANKS;
            String vanillaId = coreBlock.getVanillaReferenceBlockId();
            if (vanillaId != null) {
                Block found = BuiltInRegistries.BLOCK.getValue(Identifier.parse(vanillaId));
                // BuiltInRegistries.BLOCK returns air for an unknown id, so a reference that does
                // not resolve falls back to oak planks.
                if (found != Blocks.AIR) {
                    vanillaDisguise = found;
                }
            }

            // Only the paint tablet and generic branches use these properties; the virtual
            // branches build their own without occlusion.
            BlockBehaviour.Properties blockProps =
                    withModBlockLootTable(BlockBehaviour.Properties.ofFullCopy(vanillaDisguise).setId(blockKey), id);

            Block block;
            if (coreBlock instanceof SquiddyCraftingTable sct) {
                // Virtual block: no occlusion and not a redstone conductor.
                BlockBehaviour.Properties virtualProps = withModBlockLootTable(
                        BlockBehaviour.Properties.ofFullCopy(vanillaDisguise)
                                .noOcclusion()
                                .isRedstoneConductor((s, w, p) -> false)
                                .setId(blockKey),
                        id);
                block = new SquiddyCraftingTableVirtualBlock26(virtualProps, sct.variantKey(), coreBlock);
                Registry.register(BuiltInRegistries.BLOCK, id, block);
                virtualCraftingCount++;
            } else if (coreBlock instanceof SquiddyFurnace sf) {
                BlockBehaviour.Properties virtualProps = withModBlockLootTable(
                        BlockBehaviour.Properties.ofFullCopy(vanillaDisguise)
                                .noOcclusion()
                                .isRedstoneConductor((s, w, p) -> false)
                                .setId(blockKey),
                        id);
                block = new SquiddyFurnaceVirtualBlock26(virtualProps, sf.variantKey());
                Registry.register(BuiltInRegistries.BLOCK, id, block);
                // Collected for the furnace block entity type; crafting tables get no block entity
                // type here.
                furnaceBlocksScratch.add(block);
                virtualFurnaceCount++;
            } else if (coreBlock.hasBlockEntity() && coreBlock instanceof PaintablePlankBlock) {
                block = new PaintTabletFabricBlock(blockProps, vanillaDisguise);
                paintableFabricScratch.add(block);
                Registry.register(BuiltInRegistries.BLOCK, id, block);
                genericCount++;
            } else {
                block = new GenericPolymerBlock(blockProps, vanillaDisguise, coreBlock);
                Registry.register(BuiltInRegistries.BLOCK, id, block);
                genericCount++;
            }

            PolymerBlockItem item;
            // The item is chosen by engine type alone, independent of which block class was built
            // above.
            if (coreBlock instanceof SquiddyCraftingTable sct) {
                item = new SquiddyCraftingTablePolymerBlockItem(
                        block, new Item.Properties().setId(itemKey),
                        SquiddyCraftingTablePolymerBlockItem.CLIENT_DISGUISE_ITEM, sct.variantKey());
            } else if (coreBlock instanceof SquiddyFurnace) {
                item = new SquiddyFurnacePolymerBlockItem(
                        block, new Item.Properties().setId(itemKey),
                        Items.FURNACE,
                        ((SquiddyFurnace) coreBlock).variantKey());
            } else if (coreBlock instanceof PaintablePlankBlock) {
                item = new PaintablePlankPolymerBlockItem26(
                        block, new Item.Properties().setId(itemKey), vanillaDisguise.asItem());
            } else {
                item = new PolymerBlockItem(block, new Item.Properties().setId(itemKey), vanillaDisguise.asItem());
            }

            // The item is registered under the same id as its block.
            Registry.register(BuiltInRegistries.ITEM, id, item);
            // Lets the element holder attach when the block is placed.
            if (block instanceof BlockWithElementHolder ewh) {
                try {
                    BlockWithElementHolder.registerOverlay(block, ewh);
                } catch (Throwable ignored) {
                }
            }

            if (coreBlock instanceof CustomItem) {
                // Engine blocks that are also CustomItems are linked to the Polymer item that was
                // just registered.
                PolymerBridge.updateMapping((CustomItem) coreBlock, item);
            }

            try {
                if (item instanceof PolymerItem pi) {
                    PolymerItem.registerOverlay(item, pi);
                }
            } catch (Throwable ignored) {
            }

            String creativeTabId = coreBlock.getCreativeTabId();
            if (creativeTabId != null) {
                try {
                    // tryParse returns null for a malformed id, which skips it without throwing;
                    // the catch handles failures while building the key or registering the
                    // listener.
                    Identifier tabIdentifier = Identifier.tryParse(creativeTabId);
                    if (tabIdentifier != null) {
                        ResourceKey<CreativeModeTab> tabKey = ResourceKey.create(Registries.CREATIVE_MODE_TAB, tabIdentifier);
                        // Each block registers its own listener, and each listener prepends its
                        // item. Within one tab, later blocks therefore appear before earlier ones.
                        CreativeModeTabEvents.modifyOutputEvent(tabKey)
                                .register(output -> output.prepend(item));
                    }
                } catch (Exception e) {
                    // Ignore invalid creative tab ids
                }
            }
        }

        if (!paintableFabricScratch.isEmpty()) {
            // Swapped in as an immutable copy only after the loop, so isPaintablePlankBlock never
            // sees a partial set.
            paintablePlankFabricBlocks = Set.copyOf(paintableFabricScratch);
            // One block entity type under the fixed id squidserversitems:paintable_plank covers
            // every paint tablet block collected above.
            PAINT_TABLET_BLOCK_ENTITY_TYPE = Registry.register(
                    BuiltInRegistries.BLOCK_ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE, "paintable_plank"),
                    FabricBlockEntityTypeBuilder.create(
                            PaintTabletBlockEntity::new, paintableFabricScratch.toArray(new Block[0])).build());
            // Registers the type with Polymer as a server-side block entity type.
            PolymerBlockUtils.registerBlockEntity(PAINT_TABLET_BLOCK_ENTITY_TYPE);
        } else {
            paintablePlankFabricBlocks = Set.of();
        }

        if (!furnaceBlocksScratch.isEmpty()) {
            // As with paint tablets, a single furnace block entity type spans every furnace block
            // registered in this call.
            SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE = Registry.register(
                    BuiltInRegistries.BLOCK_ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE, "squiddy_furnace"),
                    FabricBlockEntityTypeBuilder.create(
                            SquiddyFurnaceBlockEntity::new,
                            furnaceBlocksScratch.toArray(new Block[0])).build());
            PolymerBlockUtils.registerBlockEntity(SQUIDDY_FURNACE_BLOCK_ENTITY_TYPE);
        }
    }

    /**
     * Whether the stack holds an item that draws in black.
     */
    public static boolean isBlackDrawingStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The registry key in namespace:path form is what DyeMapPalette matches against.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return DyeMapPalette.isBlackDrawingItemId(itemId);
    }

    /**
     * Map color for the dye in the stack, or -1 for an empty stack.
     */
    public static byte getColorFromDye(ItemStack stack) {
        if (stack.isEmpty()) {
            // Cast to byte, 0xFF is -1; the palette lookup is skipped for empty stacks.
            return (byte) 0xFF;
        }
        return DyeMapPalette.fromItemId(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    /** Points the block's loot table at {@code namespace:blocks/path} of the block id. */
    private static BlockBehaviour.Properties withModBlockLootTable(BlockBehaviour.Properties props, Identifier blockId) {
        // For example, block id squidserversitems:paint gets the loot table
        // squidserversitems:blocks/paint.
        return props.overrideLootTable(Optional.of(ResourceKey.create(
                Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(blockId.getNamespace(), "blocks/" + blockId.getPath()))));
    }
}
