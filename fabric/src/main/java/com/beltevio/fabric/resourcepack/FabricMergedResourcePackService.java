package com.beltevio.fabric.resourcepack;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Once per server, fetches the pack at the resolved url in the background and warns when its
 * SHA-1 is not the built-in one, since clients then refuse it.
 */
public final class FabricMergedResourcePackService {
    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");
    private static final Set<MinecraftServer> CHECKED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private FabricMergedResourcePackService() {}

    public static void kickoffOncePerServer(MinecraftServer server, FabricResourcePackResolver.Result resolved) {
        if (server == null || resolved == null || resolved.url() == null || resolved.url().isBlank()) return;
        if (!CHECKED.add(server)) return;
        Thread t = new Thread(() -> check(resolved.url(), resolved.sha1Hex40()), "squidserversitems-pack-check");
        t.setDaemon(true);
        t.start();
    }

    private static void check(String url, String expectedSha1) {
        try {
            HttpClient http = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(10))
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .build();
            HttpResponse<InputStream> response = http.send(
                    HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build(),
                    HttpResponse.BodyHandlers.ofInputStream());
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            try (InputStream in = response.body()) {
                if (response.statusCode() != 200) {
                    LOGGER.warn("[resourcepack] Could not fetch {} to check its SHA-1: HTTP {}", url, response.statusCode());
                    return;
                }
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) sha1.update(buf, 0, n);
            }
            String actual = HexFormat.of().formatHex(sha1.digest());
            if (actual.equals(expectedSha1)) {
                LOGGER.info("[resourcepack] Pack at {} matches the built-in SHA-1", url);
            } else {
                LOGGER.warn("[resourcepack] Pack at {} has SHA-1 {} but the built-in one is {}: clients will refuse it", url, actual, expectedSha1);
            }
        } catch (Exception e) {
            LOGGER.warn("[resourcepack] Could not fetch {} to check its SHA-1: {}", url, String.valueOf(e));
        }
    }
}
