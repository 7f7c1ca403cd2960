package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomItem;

import java.util.ArrayList;
import java.util.List;

/** Every engine item: tools, armor, and the crafting tables and furnaces (which are blocks too). */
public final class InternalRegistry {
    /** Namespace the mod builds register engine ids under. */
    public static final String NAMESPACE = "squidserversitems";

    static final List<SquiddyArmor> ARMOR;
    private static final List<CustomItem> ALL;

    static {
        List<SquiddyArmor> armor = new ArrayList<>();
        for (SquiddyArmorTier tier : SquiddyArmorTier.values()) {
            for (SquiddyArmorSlot slot : SquiddyArmorSlot.values()) {
                armor.add(new SquiddyArmor(tier, slot));
            }
        }
        ARMOR = List.copyOf(armor);

        List<CustomItem> all = new ArrayList<>();
        for (SquiddySwordTier tier : SquiddySwordTier.values()) {
            all.add(new SquiddySword(tier));
        }
        for (SquiddyAxeTier tier : SquiddyAxeTier.values()) {
            all.add(new SquiddyAxe(tier));
        }
        for (SquiddyPickaxeTier tier : SquiddyPickaxeTier.values()) {
            all.add(new SquiddyPickaxe(tier));
        }
        all.addAll(ARMOR);
        all.addAll(BlockRegistry.SQUIDDY_CRAFTING_TABLES);
        all.addAll(BlockRegistry.SQUIDDY_FURNACES);
        ALL = List.copyOf(all);
    }

    private InternalRegistry() {
    }

    /** Swords, axes, pickaxes (by tier), armor (by tier, then slot), crafting tables, furnaces. */
    public static List<CustomItem> all() {
        return ALL;
    }
}
