package com.beltevio.fabric.variant;

import com.beltevio.enginecore.account.AccountStore;
import com.beltevio.fabric.SquiddyVariantSync;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each player's network account: whether it is premium and which Squiddy look it chose per kind.
 * Loaded in the background on join from {@code GET <accountApi><uuid>}, cached per player; every
 * key is "" until the account is loaded.
 */
public final class AccountVariantService {
    public static final AccountVariantService INSTANCE = new AccountVariantService();

    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");

    private final AccountStore store = new AccountStore();
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "squidserversitems-accounts");
        t.setDaemon(true);
        return t;
    });

    private AccountVariantService() {}

    /**
     * Fetches the account off the server thread; once loaded it is cached and, back on the server
     * thread, the player's inventory is refreshed to the chosen looks. A failed load is logged and
     * leaves the keys blank.
     */
    public void loadOnJoin(class_3222 player, MinecraftServer server) {
        if (player == null || server == null) return;
        UUID uuid = player.method_5667();
        String name = player.method_5477().getString();
        String base = AccountStore.base();
        loader.execute(() -> {
            AccountStore.Account account;
            try {
                account = store.load(uuid, base);
            } catch (Exception e) {
                LOGGER.warn("[account] Could not load the account of {} from {}: {}", name, base, String.valueOf(e));
                return;
            }
            LOGGER.info("[account] Loaded the account of {}: premium={} variants={}", name, account.premium(), account.variants());
            server.execute(() -> {
                class_3222 online = server.method_3760().method_14602(uuid);
                if (online != null) refreshLiveInventoryForPlayer(online);
            });
        });
    }

    /** Re-tags and swaps the player's stacks to the looks now on the account. */
    public void refreshLiveInventoryForPlayer(class_3222 player) {
        SquiddyVariantSync.refreshFromAccount(player);
    }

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
}
