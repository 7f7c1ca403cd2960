package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

import java.util.List;
import java.util.Locale;

/** One Squiddy armor piece ({@code squiddy_<tier>_<slot>}), shown as the vanilla piece of its tier. */
public final class SquiddyArmor implements CustomItem {
    /** Armor looks; the first is the default. */
    public static final List<String> VARIANT_KEYS = List.of("paper", "ice");

    private final SquiddyArmorTier tier;
    private final SquiddyArmorSlot slot;

    SquiddyArmor(SquiddyArmorTier tier, SquiddyArmorSlot slot) {
        this.tier = tier;
        this.slot = slot;
    }

    public SquiddyArmorTier tier() {
        return tier;
    }

    public SquiddyArmorSlot slot() {
        return slot;
    }

    @Override
    public String getId() {
        return "squiddy_" + tierWord() + "_" + slot.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getVanillaReferenceId() {
        return tier.vanillaItemId(slot);
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:combat";
    }

    /**
     * Equipment asset worn for a variant, e.g. {@code squidserversitems:squiddy_iron_ice}; an unknown
     * or null variant gives the default one.
     */
    public String getEquipmentAssetId(String variantKey) {
        return InternalRegistry.NAMESPACE + ":squiddy_" + tierWord() + "_" + VARIANT_KEYS.get(SquiddyModelData.index(VARIANT_KEYS, variantKey));
    }

    /**
     * The registered piece for an id with or without the {@code squidserversitems:} namespace, or
     * null when no armor piece has that id.
     */
    public static SquiddyArmor fromEngineId(String id) {
        if (id == null) {
            return null;
        }
        String path = id.startsWith(InternalRegistry.NAMESPACE + ":")
                ? id.substring(InternalRegistry.NAMESPACE.length() + 1) : id;
        for (SquiddyArmor armor : InternalRegistry.ARMOR) {
            if (armor.getId().equals(path)) {
                return armor;
            }
        }
        return null;
    }

    private String tierWord() {
        return tier.name().toLowerCase(Locale.ROOT);
    }
}
