/*
 * Registers a server-side item for each engine CustomItem that is not a block, and tells Polymer
 * how to show it to vanilla clients. Each item is shown as a vanilla base item carrying custom
 * model data, enchantments and a display name. registerAll builds each item's properties from its
 * resolved vanilla fallback, registers it and hands it to PolymerBridge. When a stack is sent,
 * CmdPolymerItem picks paper for multi-item stacks and the fallback otherwise, then static helpers
 * apply the viewer's variant model data, copy enchantments and armor wear traits, and set a name.
 * The viewer's UUID and name select variants through AccountVariantService; with no viewer,
 * variants come from the stack's existing model data or a default.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.CustomItem;
import com.beltevio.enginecore.InternalRegistry;
import com.beltevio.enginecore.SquiddyArmor;
import com.beltevio.enginecore.SquiddyAxe;
import com.beltevio.enginecore.SquiddyPickaxe;
import com.beltevio.enginecore.SquiddySword;
import com.beltevio.fabric.compat.CustomModelDataCompat26;
import com.beltevio.fabric.compat.CustomNameCompat26;
import com.beltevio.fabric.variant.AccountVariantService;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

import org.jetbrains.annotations.Nullable;

/**
 * Registers every {@link com.beltevio.engineapi.CustomItem} (except {@link com.beltevio.engineapi.CustomBlock})
 * as a Polymer item that renders as a vanilla base with a custom model.
 *
 * <p>{@code custom_model_data} components select the model variant.</p>
 */
public final class FabricPolymerItems {
    private FabricPolymerItems() {
    }

    /**
     * Walks InternalRegistry once, registering one CmdPolymerItem per non-block entry under the id
     * from FabricIdentifiers, so calling it twice would try to register the same ids again.
     */
    public static void registerAll() {
        for (CustomItem coreItem : InternalRegistry.all()) {
            if (coreItem instanceof CustomBlock) continue;

            // The same Identifier feeds both the ResourceKey set on the properties and the
            // registry call below, so the item's own id and its registry entry agree.
            Identifier id = FabricIdentifiers.engineRegistryId(coreItem.getId());
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);

            // Never null: resolveFallbackItem substitutes the diamond sword for any missing,
            // unparsable or unknown vanilla reference.
            Item fallback = resolveFallbackItem(coreItem.getVanillaReferenceId());
            Item.Properties props = polymerItemPropertiesForFallback(key, fallback);

            // non-vanilla item id that supports polymer item mapping
            CmdPolymerItem polymerItem = new CmdPolymerItem(props, fallback, coreItem);
            Registry.register(BuiltInRegistries.ITEM, id, polymerItem);

            // Runs after registration, so PolymerBridge receives the registered item instance tied
            // to its engine item.
            PolymerBridge.updateMapping(coreItem, polymerItem);

            // Ignored if unsupported by the installed Polymer version.
            try {
                // The item passes itself as both arguments, serving as the overlay for its own
                // registration; any failure, including a missing method, leaves the item
                // registered without an overlay.
                PolymerItem.registerOverlay(polymerItem, polymerItem);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Copies the fallback item's {@link DataComponents#ENCHANTABLE} component onto the polymer item's properties.
     */
    private static Item.Properties polymerItemPropertiesForFallback(ResourceKey<Item> key, Item fallback) {
        // Every custom item gets a max stack size of one, whatever its fallback's stack size is;
        // only the fallback's ENCHANTABLE component is carried over.
        Item.Properties props = new Item.Properties().setId(key).stacksTo(1);
        if (fallback == null) {
            return props;
        }
        // A failure while building the template stack or reading the component leaves the
        // properties without ENCHANTABLE rather than aborting registration.
        try {
            ItemStack template = new ItemStack(fallback, 1);
            Enchantable ench = template.get(DataComponents.ENCHANTABLE);
            if (ench != null) {
                props = props.component(DataComponents.ENCHANTABLE, ench);
            }
        } catch (Throwable ignored) {
        }
        return props;
    }

    private static Item resolveFallbackItem(@Nullable String vanillaItemId) {
        // A null or blank id, an id that fails to parse, or a registry result of null or air (the
        // registry's default for an unknown id) all fall back to the diamond sword.
        if (vanillaItemId == null || vanillaItemId.isBlank()) {
            return Items.DIAMOND_SWORD;
        }
        try {
            // For example "minecraft:iron_axe" resolves to the iron axe, while an id with illegal
            // characters makes Identifier.parse throw and lands in the catch below.
            Item it = BuiltInRegistries.ITEM.getValue(Identifier.parse(vanillaItemId));
            return it != null && it != Items.AIR ? it : Items.DIAMOND_SWORD;
        } catch (Throwable ignored) {
            return Items.DIAMOND_SWORD;
        }
    }

    /**
     * Server-side item that remembers the vanilla fallback and its engine item; its Polymer
     * methods build the stack a vanilla client sees, and the engine item selects which model and
     * name helpers apply.
     */
    private static final class CmdPolymerItem extends Item implements PolymerItem {
        private final Item fallback;
        private final CustomItem coreItem;

        private CmdPolymerItem(Item.Properties props, Item fallback, CustomItem coreItem) {
            super(props);
            this.fallback = fallback;
            this.coreItem = coreItem;
        }

        @Override
        public Item getPolymerItem(ItemStack itemStack, @Nullable PacketContext context) {
            // Stacks larger than one map to paper; otherwise use the vanilla fallback.
            try {
                // A stack of three shows as paper, a stack of one as the fallback; a null stack or
                // a failing count read also yields the fallback.
                if (itemStack != null && itemStack.getCount() > 1) {
                    return Items.PAPER;
                }
            } catch (Throwable ignored) {
            }
            return fallback;
        }

        @Override
        public ItemStack getPolymerItemStack(ItemStack itemStack, TooltipFlag tooltipFlag, @Nullable PacketContext context, HolderLookup.Provider lookup) {
            // The client stack count is at least one, so a stack reporting zero or a negative
            // count becomes a one-item stack here.
            int count = 1;
            try {
                if (itemStack != null) count = Math.max(1, itemStack.getCount());
            } catch (Throwable ignored) {
            }

            // Decide the vanilla client base item: paper when count > 1, the fallback otherwise.
            Item renderItem = fallback;
            try {
                if (count > 1) {
                    renderItem = Items.PAPER;
                }
            } catch (Throwable ignored) {
            }

            // A fresh stack holds none of the server stack's components; model data, enchantments,
            // armor wear traits and the name are applied in turn from the original and the viewer.
            ItemStack out = new ItemStack(renderItem, count);
            tryApplyCmd(out, itemStack, coreItem, context);
            copyEnchantmentsForVanillaClient(out, itemStack);
            // Only armor carries wear traits; tools and other items skip this step.
            if (coreItem instanceof SquiddyArmor) {
                SquiddyArmorWearTraits26.copyArmorWearForPolymerClient(out, itemStack);
            }
            try {
                // The naming step is wrapped again so that any failure still returns the stack
                // built so far, without a custom name.
                applyPaperLikeDisplayName(out, coreItem, context, itemStack);
            } catch (Throwable ignored) {}
            return out;
        }

        /**
         * Edits a Polymer-made base stack in place rather than building a new one; every step sits
         * inside one catch, so a failure stops the remaining steps but leaves the stack as far as
         * it got.
         */
        public void modifyBasePolymerItemStack(ItemStack baseStack, ItemStack originalStack, @Nullable PacketContext context, HolderLookup.Provider lookup) {
            try {
                if (baseStack == null) return;

                // Preserve stack size from the original non-polymer stack.
                try {
                    // Copies the exact server count, unlike getPolymerItemStack, which clamps the
                    // count to at least one.
                    if (originalStack != null) baseStack.setCount(originalStack.getCount());
                } catch (Throwable ignored) {
                }

                // Strip CUSTOM_DATA before the stack is sent to the client.
                tryRemoveCustomDataComponent(baseStack);

                tryApplyCmd(baseStack, originalStack, coreItem, context);
                copyEnchantmentsForVanillaClient(baseStack, originalStack);
                if (coreItem instanceof SquiddyArmor) {
                    SquiddyArmorWearTraits26.copyArmorWearForPolymerClient(baseStack, originalStack);
                }
                applyPaperLikeDisplayName(baseStack, coreItem, context, originalStack);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Copies the original stack's {@code EQUIPPABLE} component onto the output stack.
     */
    private static void copyEquippableComponent(ItemStack out, @Nullable ItemStack original) {
        // Nothing happens for a null output, a null original or an empty original; an original
        // without EQUIPPABLE leaves the output unchanged.
        if (out == null || original == null || original.isEmpty()) return;
        try {
            Equippable eq = original.get(DataComponents.EQUIPPABLE);
            if (eq != null) {
                out.set(DataComponents.EQUIPPABLE, eq);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies {@code ENCHANTMENTS} and, where the component exists, {@code STORED_ENCHANTMENTS} from the original stack.
     */
    private static void copyEnchantmentsForVanillaClient(ItemStack out, @Nullable ItemStack original) {
        // A null output, or a null or empty original, leaves the output untouched; the two
        // components are copied in separate try blocks so one failing does not block the other.
        if (out == null || original == null || original.isEmpty()) return;
        try {
            ItemEnchantments ench = original.get(DataComponents.ENCHANTMENTS);
            // An empty enchantment list is not copied, so the output keeps whatever ENCHANTMENTS
            // the base item already has.
            if (ench != null && !ench.isEmpty()) {
                out.set(DataComponents.ENCHANTMENTS, ench);
            }
        } catch (Throwable ignored) {
        }
        try {
            // The component is looked up by field name, so where DataComponents has no
            // STORED_ENCHANTMENTS field the lookup throws and only ENCHANTMENTS is copied.
            Field field = DataComponents.class.getField("STORED_ENCHANTMENTS");
            Object t = field.get(null);
            if (t instanceof DataComponentType<?> dct) {
                @SuppressWarnings("unchecked")
                DataComponentType<ItemEnchantments> type = (DataComponentType<ItemEnchantments>) dct;
                ItemEnchantments stored = original.get(type);
                if (stored != null) {
                    out.set(type, stored);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /** Removes the {@code CUSTOM_DATA} component from the polymer base stack via reflection. */
    private static void tryRemoveCustomDataComponent(ItemStack stack) {
        if (stack == null) return;
        try {
            // Both the component type and the stack's methods are reached by reflection, so the
            // method matches by name, arity and parameter type instead of by a compiled signature.
            Class<?> dataComponents = Class.forName("net.minecraft.core.component.DataComponents");
            Object dct = dataComponents.getField("CUSTOM_DATA").get(null);
            if (dct == null) return;
            // The first public one-argument remove that accepts the component type is invoked, and
            // the method returns at once.
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("remove")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 1) continue;
                if (!p[0].isInstance(dct)) continue;
                m.invoke(stack, dct);
                return;
            }
            // Reached only when no matching remove exists: calls the first two-argument set
            // accepting the type with a null value; if neither is found or a call throws, the
            // stack keeps its CUSTOM_DATA.
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("set")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 2) continue;
                if (!p[0].isInstance(dct)) continue;
                m.invoke(stack, dct, null);
                return;
            }
        } catch (Throwable ignored) {
        }
    }

    private static void applyPaperLikeDisplayName(
        ItemStack stack,
        CustomItem coreItem,
        @Nullable PacketContext context,
        @Nullable ItemStack originalStack
    ) {
        // Each branch sets the name and returns, so exactly one naming rule applies; sword, axe
        // and pickaxe are tested before armor, and any other item uses its id.
        if (stack == null || coreItem == null) return;
        try {
            // The name is a translatable pattern with two translatable arguments, for example
            // "squidserversitems.variant.ice" and "squidserversitems.tier." plus the tier's path
            // suffix, so the client's language files assemble the final text.
            if (coreItem instanceof SquiddySword s) {
                String vk = resolveVariantKey(coreItem, context, originalStack);
                CustomNameCompat26.set(stack, Component.translatable(
                    "squidserversitems.name.squiddy_sword",
                    Component.translatable("squidserversitems.variant." + vk),
                    Component.translatable("squidserversitems.tier." + s.getTier().pathSuffix())
                ));
                return;
            }
            if (coreItem instanceof SquiddyAxe a) {
                String vk = resolveVariantKey(coreItem, context, originalStack);
                CustomNameCompat26.set(stack, Component.translatable(
                    "squidserversitems.name.squiddy_axe",
                    Component.translatable("squidserversitems.variant." + vk),
                    Component.translatable("squidserversitems.tier." + a.getTier().pathSuffix())
                ));
                return;
            }
            if (coreItem instanceof SquiddyPickaxe p) {
                String vk = resolveVariantKey(coreItem, context, originalStack);
                CustomNameCompat26.set(stack, Component.translatable(
                    "squidserversitems.name.squiddy_pickaxe",
                    Component.translatable("squidserversitems.variant." + vk),
                    Component.translatable("squidserversitems.tier." + p.getTier().pathSuffix())
                ));
                return;
            }
            // Armor uses a literal English name, not translation keys, unless the viewer has a
            // variant cache but no variant for this slot.
            if (coreItem instanceof SquiddyArmor armor) {
                String vk = resolveArmorVariantKey(armor, context, originalStack);
                UUID viewerUuid = resolveViewerUuid(context);
                // With a cached viewer and a null or blank slot variant, the stack is named after
                // the vanilla piece: "minecraft:iron_helmet" becomes the key
                // "item.minecraft.iron_helmet".
                if (viewerUuid != null && AccountVariantService.INSTANCE.hasVariantCache(viewerUuid)
                    && (vk == null || vk.isBlank())) {
                    String vanillaId = armor.tier().vanillaItemId(armor.slot());
                    CustomNameCompat26.set(stack, Component.translatable("item." + vanillaId.replace(':', '.')));
                    return;
                }
                // Without a cache, resolveArmorVariantKey falls back to the stack or a default
                // key, so this return is hit only when that result is blank.
                if (vk == null || vk.isBlank()) {
                    return;
                }
                // Only the "ice" variant (any case) gives "Ice"; every other variant is labelled
                // "Paper". For example ice, IRON, BOOTS gives "Ice Iron Boots".
                String vWord = "ice".equalsIgnoreCase(vk) ? "Ice" : "Paper";
                String tierWord = switch (armor.tier()) {
                    case LEATHER -> "Leather";
                    case CHAIN -> "Chainmail";
                    case IRON -> "Iron";
                    case GOLD -> "Gold";
                    case DIAMOND -> "Diamond";
                    case NETHERITE -> "Netherite";
                    case COPPER -> "Copper";
                };
                String slotWord = switch (armor.slot()) {
                    case HELMET -> "Helmet";
                    case CHESTPLATE -> "Chestplate";
                    case LEGGINGS -> "Leggings";
                    case BOOTS -> "Boots";
                };
                CustomNameCompat26.set(stack, Component.literal(vWord + " " + tierWord + " " + slotWord));
                return;
            }
            // Any other item takes its name from its id: "ns:ruby" yields the key
            // "item.squidserversitems.ruby" (text after the first colon), an id with no colon is
            // shown literally, and a null or blank id leaves the name unset.
            String id = coreItem.getId();
            if (id != null && id.contains(":")) {
                String path = id.substring(id.indexOf(':') + 1);
                CustomNameCompat26.set(stack, Component.translatable("item.squidserversitems." + path));
            } else if (id != null && !id.isBlank()) {
                CustomNameCompat26.set(stack, Component.literal(id));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns a trimmed, lower-case tool variant key, and "squid" when nothing better is found or
     * a step throws; it chooses variants the same way tryApplyCmd does, so name and model agree.
     */
    private static String resolveVariantKey(CustomItem coreItem, @Nullable PacketContext context, @Nullable ItemStack originalStack) {
        try {
            UUID uuid = null;
            String name = "";
            Object p = context != null ? resolveContextPlayer(context) : null;
            if (p != null) {
                uuid = resolvePlayerUuid(p);
                name = resolvePlayerName(p);
            }
            // A known viewer UUID always decides the variant through AccountVariantService, even
            // when the stack already carries tool model data.
            String variant = "squid";
            if (uuid != null) {
                if (coreItem instanceof SquiddySword) variant = AccountVariantService.INSTANCE.squiddySwordVariantKey(uuid, name);
                else if (coreItem instanceof SquiddyAxe) variant = AccountVariantService.INSTANCE.squiddyAxeVariantKey(uuid, name);
                else if (coreItem instanceof SquiddyPickaxe) variant = AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(uuid, name);
                else variant = AccountVariantService.INSTANCE.variantKey(uuid, name);
            } else if (originalStack != null && (coreItem instanceof SquiddySword || coreItem instanceof SquiddyAxe || coreItem instanceof SquiddyPickaxe)) {
                // With no viewer, a sword, axe or pickaxe stack's existing custom model data (-1
                // when absent) is decoded back into a variant, and "squid" remains when it does
                // not decode.
                int existingCmd = CustomModelDataCompat26.get(originalStack, -1);
                String fromCmd = FabricSquiddyModelData26.variantKeyFromToolCmdOrNull(existingCmd, coreItem);
                if (fromCmd != null) variant = fromCmd;
            }
            // A null or blank answer from the service becomes "squid", and case and spacing are
            // normalised, so " Ice " becomes "ice".
            if (variant == null || variant.isBlank()) variant = "squid";
            return variant.trim().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
            return "squid";
        }
    }

    /**
     * Precedence: a viewer with a variant cache is answered only from the service (null when it
     * has nothing for this slot); then the viewer's variant if the sync context allows it; then
     * the stack's model data; then the first entry of VARIANT_KEYS.
     */
    private static String resolveArmorVariantKey(SquiddyArmor armor, @Nullable PacketContext context, @Nullable ItemStack originalStack) {
        try {
            Object p = context != null ? resolveContextPlayer(context) : null;
            UUID viewerUuid = resolvePlayerUuid(p);
            String viewerName = resolvePlayerName(p);
            // Returning null here, instead of falling through to the stack, is what lets
            // tryApplyCmd and the naming code show plain vanilla armor for a slot the viewer has
            // no variant for.
            if (viewerUuid != null && AccountVariantService.INSTANCE.hasVariantCache(viewerUuid)) {
                String vk = AccountVariantService.INSTANCE.squiddyArmorVariantKey(viewerUuid, viewerName, armor.slot());
                if (vk == null || vk.isBlank()) {
                    return null;
                }
                return vk.trim().toLowerCase(Locale.ROOT);
            }
            // Use the viewer's variant when the sync context allows it.
            if (SquiddyPolymerSyncContext26.useViewerVariantForSquiddyPolymer() && viewerUuid != null) {
                // A blank or null answer on this path does not end the search; it falls through to
                // the stack's model data.
                String vk = AccountVariantService.INSTANCE.squiddyArmorVariantKey(viewerUuid, viewerName, armor.slot());
                if (vk != null && !vk.isBlank()) {
                    return vk.trim().toLowerCase(Locale.ROOT);
                }
            }
            // Also null for a null or empty stack, or model data that does not decode to an armor
            // variant.
            String fromStack = armorVariantFromStackCmd(originalStack);
            if (fromStack != null) {
                return fromStack;
            }
            // Also the result when any step throws, so armor always gets the first listed variant
            // key as a last resort.
            return SquiddyArmor.VARIANT_KEYS.get(0);
        } catch (Throwable ignored) {
            return SquiddyArmor.VARIANT_KEYS.get(0);
        }
    }

    @Nullable
    private static String armorVariantFromStackCmd(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        // -1 stands for a stack without custom model data; the decoder decides whether that or any
        // other value maps to a variant.
        int existingCmd = CustomModelDataCompat26.get(stack, -1);
        String fromCmd = FabricSquiddyModelData26.variantKeyFromArmorCmdOrNull(existingCmd);
        if (fromCmd == null || fromCmd.isBlank()) {
            return null;
        }
        return fromCmd.trim().toLowerCase(Locale.ROOT);
    }

    @Nullable
    private static UUID resolveViewerUuid(@Nullable PacketContext context) {
        // Null when there is no context, no player can be found, or the player object exposes no
        // UUID getter.
        Object p = context != null ? resolveContextPlayer(context) : null;
        return resolvePlayerUuid(p);
    }

    /**
     * Sets the custom model data on the client stack: armor takes the viewer-, stack- or
     * default-selected variant and also gets an equippable asset, tools take the viewer's variant,
     * and any other item gets no model data.
     */
    private static void tryApplyCmd(ItemStack out, @Nullable ItemStack originalStack, CustomItem coreItem, @Nullable PacketContext context) {
        if (out == null || coreItem == null) return;
        try {
            // Resolve the viewing player's variant for the model.
            UUID uuid = null;
            String name = "";
            Object p = context != null ? resolveContextPlayer(context) : null;
            if (p != null) {
                uuid = resolvePlayerUuid(p);
                name = resolvePlayerName(p);
            }
            int cmd = 0;
            // This branch always returns early, so the shared set call at the end only serves
            // tools.
            if (coreItem instanceof SquiddyArmor armor) {
                UUID viewerUuid = resolveViewerUuid(context);
                // For a cached viewer with no variant for this slot, no model data or equippable
                // asset is set, so the client sees the plain fallback armor but still receives the
                // wear traits.
                if (viewerUuid != null && AccountVariantService.INSTANCE.hasVariantCache(viewerUuid)) {
                    String vk = AccountVariantService.INSTANCE.squiddyArmorVariantKey(viewerUuid, context != null ? resolvePlayerName(resolveContextPlayer(context)) : "", armor.slot());
                    if (vk == null) {
                        // No variant for this slot: skip the custom model data.
                        SquiddyArmorWearTraits26.copyArmorWearForPolymerClient(out, originalStack);
                        return;
                    }
                }
                // Set the variant's model data and its equippable asset.
                String variant = resolveArmorVariantKey(armor, context, originalStack);
                cmd = FabricSquiddyModelData26.armor(armor.tier(), armor.slot(), variant);
                CustomModelDataCompat26.set(out, cmd);
                SquiddyArmorEquippableCompat26.apply(out, armor.slot(), armor.getEquipmentAssetId(variant));
                SquiddyArmorWearTraits26.copyArmorWearForPolymerClient(out, originalStack);
                return;
            } else {
                // Tools start from "squid" and, with a known viewer, take the service's per-tool
                // key; items that are not swords, axes or pickaxes leave the method further down
                // without setting model data.
                String variant = "squid";
                if (uuid != null) {
                    if (coreItem instanceof SquiddySword) variant = AccountVariantService.INSTANCE.squiddySwordVariantKey(uuid, name);
                    else if (coreItem instanceof SquiddyAxe) variant = AccountVariantService.INSTANCE.squiddyAxeVariantKey(uuid, name);
                    else if (coreItem instanceof SquiddyPickaxe) variant = AccountVariantService.INSTANCE.squiddyPickaxeVariantKey(uuid, name);
                    else variant = AccountVariantService.INSTANCE.variantKey(uuid, name);
                }
                if (variant == null || variant.isBlank()) variant = "squid";
                if (coreItem instanceof SquiddySword s) cmd = FabricSquiddyModelData26.sword(s.getTier(), variant);
                else if (coreItem instanceof SquiddyAxe a) cmd = FabricSquiddyModelData26.axe(a.getTier(), variant);
                else if (coreItem instanceof SquiddyPickaxe pp) cmd = FabricSquiddyModelData26.pickaxe(pp.getTier(), variant);
                else return;
                // With no viewer, an original stack whose model data already decodes as a tool
                // variant keeps that exact number, so a stack shown without a player context keeps
                // its variant.
                if (uuid == null && originalStack != null) {
                    int existing = CustomModelDataCompat26.get(originalStack, -1);
                    if (FabricSquiddyModelData26.variantKeyFromToolCmdOrNull(existing, coreItem) != null) {
                        cmd = existing;
                    }
                }
            }
            CustomModelDataCompat26.set(out, cmd);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tries getUUID first, then getUuid, and returns null when neither exists or neither returns a
     * UUID, so callers treat the player as unknown.
     */
    private static UUID resolvePlayerUuid(Object p) {
        if (p == null) return null;
        try {
            Object u = p.getClass().getMethod("getUUID").invoke(p);
            if (u instanceof UUID uu) return uu;
        } catch (Throwable ignored) {
        }
        try {
            Object u = p.getClass().getMethod("getUuid").invoke(p);
            return u instanceof UUID uu ? uu : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the game profile name when available, otherwise the object's own getName; a
     * non-String result is turned into text with String.valueOf, and every failure gives an empty
     * string.
     */
    private static String resolvePlayerName(Object p) {
        if (p == null) return "";
        try {
            // Prefer the GameProfile name.
            Object prof = p.getClass().getMethod("getGameProfile").invoke(p);
            if (prof != null) {
                // A profile without a String getName result falls through to the player's own
                // getName below.
                Object n = prof.getClass().getMethod("getName").invoke(prof);
                if (n instanceof String s) return s;
            }
        } catch (Throwable ignored) {
        }
        try {
            Object n = p.getClass().getMethod("getName").invoke(p);
            if (n instanceof String s) return s;
            return n == null ? "" : String.valueOf(n);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Resolves the {@link ServerPlayer} receiving the packet, falling back to reflective player getters on the
     * {@link PacketContext}.
     */
    @Nullable
    private static Object resolveContextPlayer(PacketContext context) {
        // The sync context is asked first and is passed the context even when it is null; the
        // reflective lookups run only when it returns no player.
        ServerPlayer p = SquiddyPolymerSyncContext26.resolvePacketViewer(context);
        if (p != null) {
            return p;
        }
        if (context == null) return null;
        try {
            // Tries a player() accessor first and then getPlayer(), returning whatever object they
            // give; callers read its UUID and name reflectively, so it need not be a ServerPlayer.
            return context.getClass().getMethod("player").invoke(context);
        } catch (Throwable ignored) {
        }
        try {
            return context.getClass().getMethod("getPlayer").invoke(context);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
