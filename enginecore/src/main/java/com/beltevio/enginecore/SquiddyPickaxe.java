package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

/** A Squiddy pickaxe of one tier, shown as that tier's vanilla pickaxe with a variant model. */
public final class SquiddyPickaxe implements CustomItem {
    private final SquiddyPickaxeTier tier;

    SquiddyPickaxe(SquiddyPickaxeTier tier) {
        this.tier = tier;
    }

    public SquiddyPickaxeTier getTier() {
        return tier;
    }

    @Override
    public String getId() {
        return "squiddy_" + tier.pathSuffix() + "_pickaxe";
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
