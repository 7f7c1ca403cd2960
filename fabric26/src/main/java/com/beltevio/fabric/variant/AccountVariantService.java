package com.beltevio.fabric.variant;

import com.beltevio.engineapi.CustomItem;
import com.beltevio.enginecore.InternalRegistry;
import com.beltevio.enginecore.SquiddyArmor;
import com.beltevio.enginecore.SquiddyArmorSlot;
import com.beltevio.enginecore.SquiddyAxe;
import com.beltevio.enginecore.SquiddyPickaxe;
import com.beltevio.enginecore.SquiddySword;
import com.beltevio.enginecore.account.AccountStore;
import com.beltevio.fabric.FabricIdentifiers;
import com.beltevio.fabric.FabricSquiddyModelData26;
import com.beltevio.fabric.InventoryRefresh26;
import com.beltevio.fabric.SquiddyArmorEquippableCompat26;
import com.beltevio.fabric.SquiddyCraftingTablePolymerBlockItem;
import com.beltevio.fabric.SquiddyFurnacePolymerBlockItem;
import com.beltevio.fabric.compat.CustomModelDataCompat26;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The player's account on the network's shop: whether it is paid (premium, which alone allows
 * colours on paint tablets) and the Squiddy look chosen per kind. Loaded on join from the account
 * API ({@code GET <base><uuid>}, base from the setting {@code squidserversitems.accountApi}) in the
 * background and cached; until then every key is "" and colours are refused.
 */
public final class AccountVariantService {
    public static final AccountVariantService INSTANCE = new AccountVariantService();

    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");

    /** The engine item of each registered path, e.g. squiddy_iron_sword. */
    private static final Map<String, CustomItem> CORE_ITEMS = InternalRegistry.all().stream()
            .collect(Collectors.toMap(CustomItem::getId, Function.identity()));

    /** The retagged preview, and whether it is a new stack that must be put into the result slot. */
    public record CraftingPreviewRetag(ItemStack stack, boolean resultSlotInstanceChanged) {}

    private final AccountStore store = new AccountStore();

    private AccountVariantService() {}

    /**
     * Starts loading the player's account in the background. Once loaded it is cached, logged and
     * the player's inventory is brought to the account's looks and sent again (on the server
     * thread). A failed load is logged and leaves the player without an account (keys "", no
     * colours).
     */
    public void loadAccountAsync(ServerPlayer player) {
        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        String base = AccountStore.base();
        String url = base + uuid;
        store.loadAsync(uuid, base)
                .whenComplete((account, error) -> {
                    if (error != null) {
                        Throwable cause = error.getCause() != null ? error.getCause() : error;
                        LOGGER.warn("[account] Could not load the account of {} from {}: {}", name, url, cause.toString());
                        return;
                    }
                    LOGGER.info("[account] Loaded the account of {}: {}, variants {}",
                            name, account.premium() ? "paid" : "unpaid", account.variants());
                    if (player.level() instanceof ServerLevel level) {
                        level.getServer().execute(() -> {
                            refreshLiveInventoryForPlayer(player);
                            InventoryRefresh26.refreshPlayer(player);
                        });
                    }
                });
    }

    public boolean hasVariantCache(UUID uuid) {
        return store.has(uuid);
    }

    /** The purchase check for colours: true only for a loaded, paid account. */
    public boolean canColor(UUID uuid) {
        return store.premium(uuid);
    }

    // The name parameters are not used: accounts are keyed by UUID alone.

    /** Crafting table look. */
    public String variantKey(UUID uuid, String name) {
        return store.key(uuid, "crafting_table");
    }

    public String squiddyFurnaceVariantKey(UUID uuid, String name) {
        return store.key(uuid, "furnace");
    }

    public String squiddySwordVariantKey(UUID uuid, String name) {
        return store.key(uuid, "sword");
    }

    public String squiddyAxeVariantKey(UUID uuid, String name) {
        return store.key(uuid, "axe");
    }

    public String squiddyPickaxeVariantKey(UUID uuid, String name) {
        return store.key(uuid, "pickaxe");
    }

    /** "" until the account is loaded; then the slot's look, or null when the account chose none. */
    public String squiddyArmorVariantKey(UUID uuid, String name, SquiddyArmorSlot slot) {
        if (!hasVariantCache(uuid)) return "";
        String v = store.key(uuid, slot.name().toLowerCase(Locale.ROOT));
        return v.isEmpty() ? null : v;
    }

    /**
     * Brings a stack to the player's looks: a crafting table or furnace of another look becomes the
     * chosen one (a new stack of the same count); a Squiddy tool or armor piece is tagged in place
     * with the model data of the chosen look. Without a chosen look the stack stays as it is.
     */
    public ItemStack normalizeStackForPhysicalPickup(ItemStack stack, ServerPlayer player) {
        if (stack == null || stack.isEmpty() || player == null) return stack;
        UUID uuid = player.getUUID();
        Item item = stack.getItem();
        if (item instanceof SquiddyCraftingTablePolymerBlockItem) {
            return swapBlockItem(stack, "squiddy_crafting_table_", variantKey(uuid, null));
        }
        if (item instanceof SquiddyFurnacePolymerBlockItem) {
            return swapBlockItem(stack, "squiddy_furnace_", squiddyFurnaceVariantKey(uuid, null));
        }
        CustomItem core = coreItemOf(stack);
        if (core instanceof SquiddySword s) {
            tag(stack, squiddySwordVariantKey(uuid, null), k -> FabricSquiddyModelData26.sword(s.getTier(), k));
        } else if (core instanceof SquiddyAxe a) {
            tag(stack, squiddyAxeVariantKey(uuid, null), k -> FabricSquiddyModelData26.axe(a.getTier(), k));
        } else if (core instanceof SquiddyPickaxe p) {
            tag(stack, squiddyPickaxeVariantKey(uuid, null), k -> FabricSquiddyModelData26.pickaxe(p.getTier(), k));
        } else if (core instanceof SquiddyArmor armor) {
            tag(stack, squiddyArmorVariantKey(uuid, null, armor.slot()), k -> FabricSquiddyModelData26.armor(armor.tier(), armor.slot(), k));
        }
        return stack;
    }

    private static void tag(ItemStack stack, String key, Function<String, Integer> cmd) {
        if (key != null && !key.isBlank()) CustomModelDataCompat26.set(stack, cmd.apply(key));
    }

    private static ItemStack swapBlockItem(ItemStack stack, String pathPrefix, String key) {
        if (key == null || key.isBlank()) return stack;
        Item wanted = BuiltInRegistries.ITEM.getValue(FabricIdentifiers.engineRegistryId(pathPrefix + key));
        if (wanted == null || wanted == Items.AIR || wanted == stack.getItem()) return stack;
        return new ItemStack(wanted, stack.getCount());
    }

    /** The engine item a stack of this mod stands for, or null. */
    private static CustomItem coreItemOf(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null || !FabricIdentifiers.ENGINE_REGISTRY_NAMESPACE.equals(id.getNamespace())) return null;
        return CORE_ITEMS.get(id.getPath());
    }

    /** Normalizes every slot of the player's inventory and the stack on the cursor. */
    public void refreshLiveInventoryForPlayer(ServerPlayer player) {
        if (player == null) return;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack was = inv.getItem(i);
            ItemStack now = normalizeStackForPhysicalPickup(was, player);
            if (now != was) inv.setItem(i, now);
        }
        if (player.containerMenu != null) {
            ItemStack carried = player.containerMenu.getCarried();
            ItemStack now = normalizeStackForPhysicalPickup(carried, player);
            if (now != carried) player.containerMenu.setCarried(now);
        }
    }

    /**
     * Points a Squiddy armor piece's equippable at the worn model of the player's chosen look, or,
     * without one, of the look its model data names (else the default look).
     */
    public void refreshSquiddyArmorEquippableForPlayer(ItemStack stack, ServerPlayer player) {
        if (stack == null || stack.isEmpty() || player == null) return;
        if (!(coreItemOf(stack) instanceof SquiddyArmor armor)) return;
        String key = squiddyArmorVariantKey(player.getUUID(), null, armor.slot());
        if (key == null || key.isBlank()) {
            key = FabricSquiddyModelData26.variantKeyFromArmorCmdOrNull(CustomModelDataCompat26.get(stack, -1));
        }
        SquiddyArmorEquippableCompat26.apply(stack, armor.slot(), armor.getEquipmentAssetId(key));
    }

    /**
     * Retags a crafting or smithing preview for the player as {@link #normalizeStackForPhysicalPickup}
     * does, and gives an armor piece its worn model.
     */
    public static CraftingPreviewRetag retagSquiddyCraftingPreview(ItemStack preview, ServerPlayer player) {
        ItemStack out = INSTANCE.normalizeStackForPhysicalPickup(preview, player);
        INSTANCE.refreshSquiddyArmorEquippableForPlayer(out, player);
        return new CraftingPreviewRetag(out, out != preview);
    }
}
