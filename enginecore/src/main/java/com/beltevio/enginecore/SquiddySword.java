package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

/** A Squiddy sword of one tier, shown as that tier's vanilla sword with a variant model. */
public final class SquiddySword implements CustomItem {
    private final SquiddySwordTier tier;

    SquiddySword(SquiddySwordTier tier) {
        this.tier = tier;
    }

    public SquiddySwordTier getTier() {
        return tier;
    }

    @Override
    public String getId() {
        return "squiddy_" + tier.pathSuffix() + "_sword";
    }

    @Override
    public String getVanillaReferenceId() {
        return tier.vanillaItemId();
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:combat";
    }
}
