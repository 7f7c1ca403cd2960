package com.beltevio.fabric;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps server-side Squiddy stacks free of data that only the client copy needs, so equal Squiddy
 * items stack together again.
 */
public final class PolymerSquiddyStackNormalize26 {
    private PolymerSquiddyStackNormalize26() {}

    /** Removes the CUSTOM_DATA component, which the client never needs. */
    public static void stripCustomDataOnly(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return;
        stack.remove(DataComponents.CUSTOM_DATA);
    }

    /**
     * For a stackable item of this mod (tables, furnaces, planks), removes custom data and custom
     * model data: clients get their model data when the stack is sent, so any left on the server
     * copy only keeps equal items from stacking. Unstackable items (tools, armor) keep theirs, as
     * it carries their variant.
     */
    public static void normalizeStackableSquiddyServerStack(ItemStack stack) {
        if (stack == null || stack.isEmpty() || stack.getMaxStackSize() <= 1) return;
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (!id.startsWith(FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE + ":")) return;
        stack.remove(DataComponents.CUSTOM_DATA);
        stack.remove(DataComponents.CUSTOM_MODEL_DATA);
    }
}
