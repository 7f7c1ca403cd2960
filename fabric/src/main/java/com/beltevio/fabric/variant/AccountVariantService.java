package com.beltevio.fabric.variant;

import com.beltevio.fabric.SquiddyVariantSync;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
    private static final String DEFAULT_ACCOUNT_API = "https://shop.example/api/accounts/";

    private record Account(boolean premium, Map<String, String> variants) {}

    private final Map<UUID, Account> cache = new ConcurrentHashMap<>();
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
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
        String base = System.getProperty("squidserversitems.accountApi", DEFAULT_ACCOUNT_API);
        loader.execute(() -> {
            Account account;
            try {
                account = fetch(base + uuid);
            } catch (Exception e) {
                LOGGER.warn("[account] Could not load the account of {} from {}: {}", name, base, String.valueOf(e));
                return;
            }
            cache.put(uuid, account);
            LOGGER.info("[account] Loaded the account of {}: premium={} variants={}", name, account.premium(), account.variants());
            server.execute(() -> {
                class_3222 online = server.method_3760().method_14602(uuid);
                if (online != null) refreshLiveInventoryForPlayer(online);
            });
        });
    }

    private Account fetch(String url) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).GET().build();
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IllegalStateException("HTTP " + response.statusCode());
        }
        JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
        boolean premium = json.has("premium") && json.get("premium").getAsBoolean();
        Map<String, String> variants = new HashMap<>();
        if (json.get("variants") instanceof JsonObject v) {
            for (Map.Entry<String, JsonElement> e : v.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    variants.put(e.getKey(), e.getValue().getAsString().trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return new Account(premium, Map.copyOf(variants));
    }

    /** Re-tags and swaps the player's stacks to the looks now on the account. */
    public void refreshLiveInventoryForPlayer(class_3222 player) {
        SquiddyVariantSync.refreshFromAccount(player);
    }

    public boolean hasVariantCache(UUID uuid) {
        return uuid != null && cache.containsKey(uuid);
    }

    /** Premium accounts may paint in colour: a purchase check. */
    public boolean canColor(UUID uuid) {
        Account account = uuid == null ? null : cache.get(uuid);
        return account != null && account.premium();
    }

    /** Crafting table look. */
    public String variantKey(UUID uuid, String name) {
        return key(uuid, "crafting_table");
    }

    public String squiddyFurnaceVariantKey(UUID uuid, String name) {
        return key(uuid, "furnace");
    }

    public String squiddySwordVariantKey(UUID uuid, String name) {
        return key(uuid, "sword");
    }

    public String squiddyAxeVariantKey(UUID uuid, String name) {
        return key(uuid, "axe");
    }

    public String squiddyPickaxeVariantKey(UUID uuid, String name) {
        return key(uuid, "pickaxe");
    }

    private String key(UUID uuid, String kind) {
        Account account = uuid == null ? null : cache.get(uuid);
        return account == null ? "" : account.variants().getOrDefault(kind, "");
    }
}
