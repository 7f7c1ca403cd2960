/*
 * Registers one item per engine CustomItem that is not a CustomBlock. Sword, axe and pickaxe
 * classes are built from their tier, and CorePolymerItem is used for everything else. Each
 * registered object is written back to PolymerBridge, where FabricPlayer.giveItem later finds it,
 * and is queued for a creative tab through an item group listener.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.enginecore.InternalRegistry;
import com.beltevio.enginecore.SquiddyAxe;
import com.beltevio.enginecore.SquiddyPickaxe;
import com.beltevio.enginecore.SquiddySword;
import com.beltevio.fabric.compat.ItemSettingsCompat;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public class FabricPolymerItems {

    /**
     * Used whenever an item gives a null or blank tab id.
     */
    private static final String DEFAULT_ITEM_TAB = "minecraft:combat";

    public static void registerAll() {
        for (CustomItem coreItem : InternalRegistry.all()) {
            if (coreItem instanceof CustomBlock) continue;
            class_2960 id = FabricIdentifiers.engineRegistryId(coreItem.getId());

            // Every branch builds settings with method_7889(1) and ItemSettingsCompat.withId,
            // using the same id that method_10230 registers under.
            if (coreItem instanceof SquiddySword ss) {
                class_1792 polymerItem = class_2378.method_10230(class_7923.field_41178, id,
                        new SquiddySwordPolymerItem(ss.getTier(), ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id)));
                PolymerBridge.updateMapping(coreItem, polymerItem);
                addToItemGroup(polymerItem, ss.getCreativeTabId(), DEFAULT_ITEM_TAB);
            } else if (coreItem instanceof SquiddyAxe ax) {
                class_1792 polymerItem = class_2378.method_10230(class_7923.field_41178, id,
                        new SquiddyAxePolymerItem(ax.getTier(), ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id)));
                PolymerBridge.updateMapping(coreItem, polymerItem);
                addToItemGroup(polymerItem, ax.getCreativeTabId(), DEFAULT_ITEM_TAB);
            } else if (coreItem instanceof SquiddyPickaxe px) {
                class_1792 polymerItem = class_2378.method_10230(class_7923.field_41178, id,
                        new SquiddyPickaxePolymerItem(px.getTier(), ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id)));
                PolymerBridge.updateMapping(coreItem, polymerItem);
                addToItemGroup(polymerItem, px.getCreativeTabId(), DEFAULT_ITEM_TAB);
            } else {
                // A null reference id, or one that resolves to field_8162, keeps field_8802. Any
                // other resolved class_1792 replaces it.
                class_1792 vanillaItem = class_1802.field_8802; // default fallback
                String vanillaId = coreItem.getVanillaReferenceId();
                if (vanillaId != null) {
                    // resolve configured fallback item; keep default fallback when it resolves to air
                    class_1792 resolved = class_7923.field_41178.method_63535(
                            FabricIdentifiers.parse(vanillaId));
                    if (resolved != class_1802.field_8162) vanillaItem = resolved;
                }
                // The registry id doubles as the model id, so CorePolymerItem's cache key is the
                // fallback's id, a pipe, then this same id.
                class_2960 modelId = id;
                class_1792 polymerItem = class_2378.method_10230(class_7923.field_41178, id,
                        new CorePolymerItem(ItemSettingsCompat.withId(new class_1792.class_1793().method_7889(1), id),
                                vanillaItem, modelId));
                // This mapping is what lets PolymerBridge.getPolymerItem return the registered
                // class_1792 for the engine item later.
                PolymerBridge.updateMapping(coreItem, polymerItem);
                addToItemGroup(polymerItem, coreItem.getCreativeTabId(), DEFAULT_ITEM_TAB);
            }
        }
    }

    private static void addToItemGroup(class_1792 item, @Nullable String creativeTabId, String defaultTabId) {
        // For example, a tab id of null or "  " becomes "minecraft:combat", while "foo:bar" is
        // kept as given.
        String tab = (creativeTabId == null || creativeTabId.isBlank()) ? defaultTabId : creativeTabId;
        try {
            class_2960 tabIdentifier = class_2960.method_12829(tab);
            // method_12829 returns null for text it cannot parse, so a malformed tab id quietly
            // skips the item group.
            if (tabIdentifier == null) return;
            class_5321<class_1761> tabKey = class_5321.method_29179(class_7924.field_44688, tabIdentifier);
            // One listener is registered per item, and it adds the item each time that tab's
            // entries event fires.
            ItemGroupEvents.modifyEntriesEvent(tabKey).register(content -> content.method_45421(item));
        } catch (Exception ignored) {
            // invalid or unavailable tab id is ignored
        }
    }
}
