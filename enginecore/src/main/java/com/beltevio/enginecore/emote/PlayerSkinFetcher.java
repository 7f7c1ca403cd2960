/*
 * Downloads a player's skin image and tells whether it uses the slim arm layout, keeping
 * successful downloads in a per-UUID cache for thirty minutes. fetchImage checks the cache and
 * otherwise calls downloadSkin. downloadSkin asks the session server for the skin URL unless the
 * UUID is name-based, and falls back to a name-keyed skin service. resolveSkinUrl pulls that URL
 * out of the profile JSON by plain string search. Failures yield null and are not cached, so the
 * next call tries again; invalidate drops an entry to force a fresh download.
 */
package com.beltevio.enginecore.emote;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Cached player skin fetch with slim-model detection. */
public final class PlayerSkinFetcher {

    private static final String SESSION = "https://sessionserver.mojang.com/session/minecraft/profile/";
    /**
     * 30 * 60,000 ms = 1,800,000 ms, which is thirty minutes.
     */
    private static final long CACHE_TTL_MS = 30 * 60_000L;

    private final Map<UUID, CacheEntry> cache = new ConcurrentHashMap<>();

    public boolean isSlimModel(UUID playerId, String playerName) {
        BufferedImage image = fetchImage(playerId, playerName);
        // A failed download counts as not slim, so callers get the wide arm model.
        return image != null && isSlimSkin(image);
    }

    public BufferedImage fetchImage(UUID playerId, String playerName) {
        if (playerId == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        CacheEntry entry = cache.get(playerId);
        // An expired entry is not removed here; a successful download overwrites it, and a failed
        // one returns null while the stale entry stays.
        if (entry != null && now - entry.atMs < CACHE_TTL_MS && entry.image != null) {
            return entry.image;
        }
        BufferedImage image = downloadSkin(playerId, playerName);
        if (image != null) {
            cache.put(playerId, new CacheEntry(image, now));
        }
        return image;
    }

    public void invalidate(UUID playerId) {
        if (playerId != null) {
            cache.remove(playerId);
        }
    }

    /** 64x64 skin whose pixel at (50, 16) is fully transparent, as in slim (Alex) arm layouts. */
    public static boolean isSlimSkin(BufferedImage image) {
        // The right shift by 24 keeps only the alpha byte, so 0 means that pixel is fully
        // transparent. A skin that is not 64x64, such as a 64x32 one, is never reported as slim.
        return image.getWidth() == 64 && image.getHeight() == 64 && (image.getRGB(50, 16) >>> 24) == 0;
    }

    private static BufferedImage downloadSkin(UUID uuid, String fallbackName) {
        String url = null;
        // Name-based UUIDs skip the profile lookup; other UUIDs whose lookup fails also reach the
        // name fallback.
        if (!isOfflineModeUuid(uuid)) {
            url = resolveSkinUrl(uuid);
        }
        if (url == null && fallbackName != null && !fallbackName.isBlank()) {
            // A system property can replace the fallback base; the trimmed name is appended
            // straight after it.
            url = System.getProperty("exampleitems.skinFallback", "https://mc-heads.net/skin/") + fallbackName.trim();
        }
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("User-Agent", "exampleitems-emote");
            try (InputStream in = conn.getInputStream()) {
                // ImageIO.read returns null for data it cannot decode, which fetchImage treats
                // like a failed download.
                return ImageIO.read(in);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String resolveSkinUrl(UUID uuid) {
        try {
            // The profile path takes the UUID's 32 hex digits with the dashes removed.
            HttpURLConnection conn = (HttpURLConnection) URI.create(System.getProperty("exampleitems.sessionServer", SESSION) + uuid.toString().replace("-", "")).toURL().openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("User-Agent", "exampleitems-emote");
            String json;
            try (InputStream in = conn.getInputStream()) {
                json = new String(in.readAllBytes());
            }
            int texturesIdx = json.indexOf("\"textures\"");
            if (texturesIdx < 0) {
                return null;
            }
            // Takes the first "value" string after "textures" and reads it up to the next quote,
            // which assumes the Base64 text holds no escaped quotes.
            int valueIdx = json.indexOf("\"value\":\"", texturesIdx);
            if (valueIdx < 0) {
                return null;
            }
            int start = valueIdx + "\"value\":\"".length();
            int end = json.indexOf('"', start);
            if (end < 0) {
                return null;
            }
            String b64 = json.substring(start, end);
            // The decoded text is JSON again, and the first url field found in it is returned as
            // the skin address.
            String decoded = new String(Base64.getDecoder().decode(b64));
            int urlIdx = decoded.indexOf("\"url\":\"");
            if (urlIdx < 0) {
                return null;
            }
            int uStart = urlIdx + "\"url\":\"".length();
            int uEnd = decoded.indexOf('"', uStart);
            if (uEnd < 0) {
                return null;
            }
            return decoded.substring(uStart, uEnd);
        } catch (Exception ignored) {
            // Network, Base64 and index errors all collapse to null, which lets downloadSkin try
            // the name fallback.
            return null;
        }
    }

    /** Offline-mode UUIDs are name-based (version 3) and have no Mojang profile. */
    private static boolean isOfflineModeUuid(UUID uuid) {
        // Version 3 is the name-based UUID type; random version 4 UUIDs go to the session server.
        return uuid != null && uuid.version() == 3;
    }

    /**
     * Pairs an image with the time it was fetched, which is compared against CACHE_TTL_MS.
     */
    private record CacheEntry(BufferedImage image, long atMs) {
    }
}
