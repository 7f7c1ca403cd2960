/*
 * One object serves as both the block and the item for a furnace look, and clients are shown a
 * vanilla furnace. The variant key gives the id and, through SquiddyModelData.furnace, the model
 * numbers for the unlit and lit states.
 */
package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;

import java.util.List;

/** A furnace in one Squiddy look, with a block entity that smelts; right-click opens a furnace. */
public final class SquiddyFurnace implements CustomBlock, CustomItem {
    /** Furnace looks; the first is the default. */
    public static final List<String> VARIANT_KEYS = List.of("squid", "royal", "paper", "ice");

    /**
     * A key from VARIANT_KEYS; ice gives the id squiddy_furnace_ice.
     */
    private final String variantKey;

    SquiddyFurnace(String variantKey) {
        this.variantKey = variantKey;
    }

    public String variantKey() {
        return variantKey;
    }

    @Override
    public String getId() {
        return "squiddy_furnace_" + variantKey;
    }

    @Override
    public String getVanillaReferenceId() {
        return "minecraft:furnace";
    }

    @Override
    public String getVanillaReferenceBlockId() {
        return "minecraft:furnace";
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:functional_blocks";
    }

    @Override
    public boolean hasBlockEntity() {
        // True, so the placed block gets a block entity to smelt with, which the table lacks.
        return true;
    }

    @Override
    public void onBlockInteract(MyPlayer player) {
        // What the opened menu shows depends on the MyPlayer adapter.
        player.openFurnace();
    }
}
