/*
 * One object serves as both the block and the item for a crafting-table look. The variant key
 * decides its id and its model data index, while clients are always shown a vanilla crafting
 * table. Right-click only forwards to the player's openCraftingTable.
 */
package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;

import java.util.List;

/** A crafting table in one Squiddy look; right-click opens a crafting table. */
public final class SquiddyCraftingTable implements CustomBlock, CustomItem {
    /** Table looks; the first is the default. */
    public static final List<String> SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS = List.of("squid", "royal", "paper");

    /**
     * A key from SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS; it ends the id, so squid gives
     * squiddy_crafting_table_squid.
     */
    private final String variantKey;

    SquiddyCraftingTable(String variantKey) {
        this.variantKey = variantKey;
    }

    public String variantKey() {
        return variantKey;
    }

    @Override
    public String getId() {
        return "squiddy_crafting_table_" + variantKey;
    }

    @Override
    public String getVanillaReferenceId() {
        return "minecraft:crafting_table";
    }

    @Override
    public String getVanillaReferenceBlockId() {
        // Same vanilla id as the item, so the held and the placed forms look alike.
        return "minecraft:crafting_table";
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:functional_blocks";
    }

    @Override
    public boolean hasBlockEntity() {
        // The table keeps nothing between uses, unlike the furnace.
        return false;
    }

    @Override
    public void onBlockInteract(MyPlayer player) {
        player.openCraftingTable();
    }
}
