package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Loaded inside the game (Game.load): an engine block and item made here stand for engine code
 * no shipped content has. The block takes the GenericPolymerBlock path (disguised as stone); a
 * right-click gives the player the gadget through FabricPlayer.giveItem, and the gadget's
 * interact opens a furnace screen through FabricPlayer.openFurnace.
 */
final class EngineApiProbe {
    static final CustomItem GADGET = new CustomItem() {
        public String getId() { return "probe_gadget"; }
        public String getVanillaReferenceId() { return "minecraft:paper"; }
        public String getCreativeTabId() { return "minecraft:tools_and_utilities"; }
        public void onInteract(MyPlayer player) { player.openFurnace(); }
    };

    static final CustomBlock BLOCK = new CustomBlock() {
        public String getId() { return "probe_block"; }
        public String getVanillaReferenceBlockId() { return "minecraft:stone"; }
        public String getCreativeTabId() { return "minecraft:building_blocks"; }
        public boolean hasBlockEntity() { return false; }
        public void onBlockInteract(MyPlayer player) { player.giveItem(GADGET); }
    };

    static {
        Identifier id = FabricIdentifiers.engineRegistryId(BLOCK.getId());
        BlockBehaviour.Properties props = BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).setId(ResourceKey.create(Registries.BLOCK, id));
        Registry.register(BuiltInRegistries.BLOCK, id, new GenericPolymerBlock(props, Blocks.STONE, BLOCK));
        PolymerBridge.updateMapping(GADGET, Items.PAPER);
    }

    private EngineApiProbe() {}
}
