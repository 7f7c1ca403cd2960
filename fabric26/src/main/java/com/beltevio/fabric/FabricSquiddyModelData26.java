/*
 * Each static method passes its arguments unchanged to the method of the same name in
 * SquiddyModelData and returns that result, with no checks, caching or logic of its own. Code in
 * this module, such as the mining controller's crack overlay stack, gets its model numbers through
 * these methods.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomItem;
import com.beltevio.enginecore.SquiddyArmorSlot;
import com.beltevio.enginecore.SquiddyArmorTier;
import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.enginecore.SquiddyPickaxeTier;
import com.beltevio.enginecore.SquiddySwordTier;

/** The 26.1 build's name for the engine's custom model data numbers ({@link SquiddyModelData}). */
public final class FabricSquiddyModelData26 {
    /**
     * No instances are made; only the static methods are used.
     */
    private FabricSquiddyModelData26() {}

    public static int craftingTableItem(String variantKey) {
        return SquiddyModelData.craftingTableItem(variantKey);
    }

    public static int furnace(String variantKey, boolean lit) {
        return SquiddyModelData.furnace(variantKey, lit);
    }

    /**
     * The stage goes through as given; crackOverlayStack in the mining controller clamps it to
     * 0..9 before it calls this.
     */
    public static int crackOverlay(int stage) {
        return SquiddyModelData.crackOverlay(stage);
    }

    public static int sword(SquiddySwordTier tier, String variantKey) {
        return SquiddyModelData.sword(tier, variantKey);
    }

    public static int axe(SquiddyAxeTier tier, String variantKey) {
        return SquiddyModelData.axe(tier, variantKey);
    }

    public static int pickaxe(SquiddyPickaxeTier tier, String variantKey) {
        return SquiddyModelData.pickaxe(tier, variantKey);
    }

    public static int armor(SquiddyArmorTier tier, SquiddyArmorSlot slot, String variantKey) {
        return SquiddyModelData.armor(tier, slot, variantKey);
    }

    /**
     * Whatever the engine returns for a number it does not know is handed back as is.
     */
    public static String variantKeyFromToolCmdOrNull(int cmd, CustomItem tool) {
        return SquiddyModelData.variantKeyFromToolCmdOrNull(cmd, tool);
    }

    public static String variantKeyFromArmorCmdOrNull(int cmd) {
        return SquiddyModelData.variantKeyFromArmorCmdOrNull(cmd);
    }
}
