package com.beltevio.enginecore.recipe;

import com.beltevio.enginecore.InternalRegistry;
import com.beltevio.enginecore.SquiddyArmorSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Recipes the engine adds on top of vanilla. */
public final class EngineRecipes {
    /** Each Squiddy diamond tool and armor piece upgrades to its netherite one. */
    public static final List<SmithingTransformRecipeSpec> SMITHING_TRANSFORMS;

    static {
        List<String> kinds = new ArrayList<>(List.of("sword", "axe", "pickaxe"));
        for (SquiddyArmorSlot slot : SquiddyArmorSlot.values()) {
            kinds.add(slot.name().toLowerCase(Locale.ROOT));
        }
        String prefix = InternalRegistry.NAMESPACE + ":squiddy_";
        SMITHING_TRANSFORMS = kinds.stream()
                .map(k -> new SmithingTransformRecipeSpec(prefix + "diamond_" + k, prefix + "netherite_" + k))
                .toList();
    }

    private EngineRecipes() {
    }
}
