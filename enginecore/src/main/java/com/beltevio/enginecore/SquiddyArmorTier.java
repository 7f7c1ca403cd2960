package com.beltevio.enginecore;

import java.util.Locale;

/** Tiers of Squiddy armor, one per vanilla armor material. */
public enum SquiddyArmorTier {
    LEATHER("leather"),
    CHAIN("chainmail"),
    IRON("iron"),
    GOLD("golden"),
    DIAMOND("diamond"),
    NETHERITE("netherite"),
    COPPER("copper");

    private final String vanillaMaterial;

    SquiddyArmorTier(String vanillaMaterial) {
        this.vanillaMaterial = vanillaMaterial;
    }

    /** The vanilla piece of this tier, e.g. GOLD and BOOTS give {@code minecraft:golden_boots}. */
    public String vanillaItemId(SquiddyArmorSlot slot) {
        return "minecraft:" + vanillaMaterial + "_" + slot.name().toLowerCase(Locale.ROOT);
    }
}
