package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

/** A Squiddy axe of one tier, shown as that tier's vanilla axe with a variant model. */
public final class SquiddyAxe implements CustomItem {
    private final SquiddyAxeTier tier;

    SquiddyAxe(SquiddyAxeTier tier) {
        this.tier = tier;
    }

    public SquiddyAxeTier getTier() {
        return tier;
    }

    @Override
    public String getId() {
        return "squiddy_" + tier.pathSuffix() + "_axe";
    }

    @Override
    public String getVanillaReferenceId() {
        return tier.vanillaItemId();
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:tools_and_utilities";
    }
}
