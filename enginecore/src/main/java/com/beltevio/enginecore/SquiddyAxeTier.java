package com.beltevio.enginecore;

/** Tiers of the Squiddy axe, one per vanilla axe. */
public enum SquiddyAxeTier {
    WOODEN("wooden"),
    STONE("stone"),
    COPPER("copper"),
    IRON("iron"),
    GOLD("golden"),
    DIAMOND("diamond"),
    NETHERITE("netherite");

    private final String pathSuffix;

    SquiddyAxeTier(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    /** Material word of the vanilla id, e.g. {@code golden}; also the tier part of the engine id. */
    public String pathSuffix() {
        return pathSuffix;
    }

    /**
     * The vanilla axe of this tier, e.g. {@code minecraft:golden_axe}. Minecraft 1.21.4 has no copper
     * tools: COPPER names the iron one, whose material it shares.
     */
    public String vanillaItemId() {
        return "minecraft:" + (this == COPPER ? "iron" : pathSuffix) + "_axe";
    }
}
