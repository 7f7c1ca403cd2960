/*
 * Checks in the background that the resource pack at the configured modern url still hashes to the
 * configured SHA-1, starting at most one check per server object. kickoffOncePerServer marks the
 * server in a weak map under a lock. It then hands the url and the lower-cased expected hash to a
 * daemon thread running verify. verify downloads the whole body, hashes it and only writes the
 * outcome to the log.
 */
package com.beltevio.fabric.resourcepack;

import com.beltevio.enginecore.resourcepack.ResourcePackGlobals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks, once per server and in the background, that the pack served at the built-in url still
 * has the built-in SHA-1 (26.1 clients take the modern pack). A mismatch or a failed download is
 * only warned about in the log: clients would refuse or re-download such a pack.
 */
public final class FabricMergedResourcePackService26 {
    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");
    /**
     * Weak keys let a stopped server be garbage-collected; the value is always TRUE and only
     * records that a check was started, not how it ended.
     */
    private static final Map<MinecraftServer, Boolean> STARTED = new WeakHashMap<>();

    private FabricMergedResourcePackService26() {}

    public static void kickoffOncePerServer(MinecraftServer server) {
        if (server == null) return;
        synchronized (STARTED) {
            // put returns the previous value, so a repeat call for the same server sees TRUE and
            // returns before a second thread starts; the lock makes the check and the mark one
            // step across threads.
            if (STARTED.put(server, Boolean.TRUE) != null) return;
        }
        String url = ResourcePackGlobals.JAVA_MODERN_URL;
        // Lower-cased because HexFormat.of() writes digests in lower case, so the equals in verify
        // compares like with like.
        String expected = ResourcePackGlobals.JAVA_MODERN_SHA1_HEX40.toLowerCase(Locale.ROOT);
        Thread t = new Thread(() -> verify(url, expected), "squidserversitems-pack-check");
        // Daemon, so a slow or hanging download never keeps the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }

    private static void verify(String url, String expectedSha1) {
        try {
            HttpClient http = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(10))
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .build();
            HttpResponse<byte[]> response = http.send(
                    HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build(),
                    HttpResponse.BodyHandlers.ofByteArray());
            // Any status but exactly 200, including other 2xx codes, is reported and not hashed;
            // 3xx answers were already followed by the client.
            if (response.statusCode() != 200) {
                LOGGER.warn("[resourcepack] Pack check: {} answered HTTP {}", url, response.statusCode());
                return;
            }
            String actual = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(response.body()));
            if (actual.equals(expectedSha1)) {
                LOGGER.info("[resourcepack] Pack check: {} matches the built-in SHA-1", url);
            } else {
                LOGGER.warn("[resourcepack] Pack check: {} has SHA-1 {}, the built-in one is {}", url, actual, expectedSha1);
            }
        } catch (Exception e) {
            // Covers connect and request timeouts, a malformed url rejected by URI.create,
            // interruption and I/O failures; each becomes one warning and the thread ends.
            LOGGER.warn("[resourcepack] Pack check: could not fetch {}: {}", url, e.toString());
        }
    }
}
