package com.beltevio.enginecore.account;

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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players' shop accounts, fetched from {@code GET <base><uuid>} ({@code {"premium":bool,
 * "variants":{kind:key,...}}}) and cached per player.
 */
public final class AccountStore {
    /** A loaded account; keys are trimmed and lower-cased, "" for a null or non-text value. */
    public record Account(boolean premium, Map<String, String> variants) {}

    private final Map<UUID, Account> accounts = new ConcurrentHashMap<>();
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** The setting {@code squidserversitems.accountApi}. */
    public static String base() {
        return System.getProperty("squidserversitems.accountApi", "https://shop.example/api/accounts/");
    }

    /** Fetches, parses and caches the account on the calling thread. */
    public Account load(UUID uuid, String base) throws Exception {
        return put(uuid, http.send(request(base + uuid), HttpResponse.BodyHandlers.ofString()));
    }

    public CompletableFuture<Account> loadAsync(UUID uuid, String base) {
        return http.sendAsync(request(base + uuid), HttpResponse.BodyHandlers.ofString()).thenApply(r -> put(uuid, r));
    }

    private static HttpRequest request(String url) {
        return HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).GET().build();
    }

    private Account put(UUID uuid, HttpResponse<String> response) {
        if (response.statusCode() != 200) {
            throw new IllegalStateException("HTTP " + response.statusCode());
        }
        JsonObject root = JsonParser.parseString(response.body()).getAsJsonObject();
        boolean premium = root.has("premium") && root.get("premium").getAsBoolean();
        Map<String, String> variants = new HashMap<>();
        if (root.get("variants") instanceof JsonObject v) {
            for (Map.Entry<String, JsonElement> e : v.entrySet()) {
                String key = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                variants.put(e.getKey(), key.trim().toLowerCase(Locale.ROOT));
            }
        }
        Account account = new Account(premium, Map.copyOf(variants));
        accounts.put(uuid, account);
        return account;
    }

    public boolean has(UUID uuid) {
        return uuid != null && accounts.containsKey(uuid);
    }

    /** The purchase check: true only for a loaded, premium account. */
    public boolean premium(UUID uuid) {
        Account a = uuid == null ? null : accounts.get(uuid);
        return a != null && a.premium();
    }

    /** The look of this kind: "" until the account is loaded or when it chose none. */
    public String key(UUID uuid, String kind) {
        Account a = uuid == null ? null : accounts.get(uuid);
        return a == null ? "" : a.variants().getOrDefault(kind, "");
    }
}
