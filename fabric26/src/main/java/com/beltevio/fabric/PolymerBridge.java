package com.beltevio.fabric;

import com.beltevio.engineapi.CustomItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

/** Which registered item stands for each engine item, keyed by the engine id. */
public final class PolymerBridge {
    private static final Map<String, Item> ITEMS = new ConcurrentHashMap<>();

    private PolymerBridge() {}

    /** Records the item registered for an engine item; a later call for the same id replaces it. */
    public static void updateMapping(CustomItem coreItem, Item registered) {
        if (coreItem == null || registered == null) return;
        ITEMS.put(coreItem.getId(), registered);
    }

    /** The registered item of an engine item, or null when none was registered. */
    public static Item getPolymerItem(CustomItem coreItem) {
        return coreItem == null ? null : ITEMS.get(coreItem.getId());
    }
}
