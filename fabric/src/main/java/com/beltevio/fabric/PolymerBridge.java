package com.beltevio.fabric;

import com.beltevio.engineapi.CustomItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps each engine item, by its id, to what was registered for it (an item, or an identifier in
 * string or identifier form), so {@link FabricPlayer#giveItem} can resolve it later.
 */
public final class PolymerBridge {
    private static final Map<String, Object> BY_ENGINE_ID = new ConcurrentHashMap<>();

    private PolymerBridge() {}

    /** A later mapping for the same engine id replaces the earlier one. */
    public static void updateMapping(CustomItem item, Object polymerItem) {
        if (item == null || item.getId() == null || polymerItem == null) return;
        BY_ENGINE_ID.put(item.getId(), polymerItem);
    }

    /** Null when nothing was registered for this engine item. */
    public static Object getPolymerItem(CustomItem item) {
        if (item == null || item.getId() == null) return null;
        return BY_ENGINE_ID.get(item.getId());
    }
}
