/*
 * Runs PlayerSkinFetcher against a local WebStub that serves PNG skins written into a temporary
 * directory, each file named by UUID or by player name. The tests check three things. A skin is
 * fetched and its arm model detected. Offline UUIDs and unknown profiles fall back to the player's
 * name. Only successful fetches are cached, and only until invalidated.
 */
package com.beltevio.enginecore.emote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.beltevio.stubs.web.WebStub;

class PlayerSkinFetcherTest {

    private static final int CLASSIC = 0xFF3366AA;
    private static final int SLIM = 0xFFAA6633;

    @TempDir
    static Path skins;
    private static WebStub web;

    @BeforeAll
    static void startWeb() throws Exception {
        web = WebStub.start(0, skins, skins);
        // The stub's settings become system properties for the whole class, so every fetcher
        // created in a test reaches the stub; they are cleared after all tests.
        web.settings().forEach(System::setProperty);
    }

    @AfterAll
    static void stopWeb() {
        web.settings().keySet().forEach(System::clearProperty);
        web.stop();
    }

    /** A 64x64 skin of one colour; slim skins leave (50, 16) transparent, as the unused wide-arm column. */
    private static void writeSkin(String fileName, boolean slim) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, slim ? SLIM : CLASSIC);
            }
        }
        if (slim) {
            image.setRGB(50, 16, 0);
        }
        ImageIO.write(image, "png", skins.resolve(fileName + ".png").toFile());
    }

    @Test
    void fetchesSkinThroughSessionProfileAndDetectsArmModel() throws Exception {
        UUID classic = UUID.randomUUID();
        UUID slim = UUID.randomUUID();
        writeSkin(classic.toString(), false);
        writeSkin(slim.toString(), true);
        PlayerSkinFetcher fetcher = new PlayerSkinFetcher();

        BufferedImage image = fetcher.fetchImage(classic, "Nobody");
        assertEquals(64, image.getWidth());
        assertEquals(CLASSIC, image.getRGB(0, 0));
        assertFalse(fetcher.isSlimModel(classic, "Nobody"));
        assertTrue(fetcher.isSlimModel(slim, "Nobody"));
    }

    @Test
    void offlineUuidSkipsSessionServerAndUnknownProfileFallsBackToName() throws Exception {
        // The offline-mode UUID for the name Offy. Its own file is classic but the name file is
        // slim, so a slim result shows the lookup went by name.
        UUID offline = UUID.nameUUIDFromBytes("OfflinePlayer:Offy".getBytes(StandardCharsets.UTF_8));
        writeSkin(offline.toString(), false);
        writeSkin("Offy", true);
        UUID unknown = UUID.randomUUID();
        writeSkin("Ghosty", true);
        PlayerSkinFetcher fetcher = new PlayerSkinFetcher();

        assertTrue(fetcher.isSlimModel(offline, "Offy"));
        // The name is trimmed before the fallback lookup.
        assertTrue(fetcher.isSlimModel(unknown, " Ghosty "));
        // An unknown profile with a blank name has nothing to fall back to, so the result is null.
        assertNull(fetcher.fetchImage(UUID.randomUUID(), " "));
    }

    @Test
    void failedFetchIsNotCachedButSuccessIs() throws Exception {
        UUID id = UUID.randomUUID();
        PlayerSkinFetcher fetcher = new PlayerSkinFetcher();

        assertNull(fetcher.fetchImage(id, null));
        assertFalse(fetcher.isSlimModel(id, null));
        // The earlier miss was not cached, so the skin written afterwards is found.
        writeSkin(id.toString(), true);
        assertTrue(fetcher.isSlimModel(id, null));

        Files.delete(skins.resolve(id + ".png"));
        // The success was cached: the deleted file still yields an image until invalidate drops
        // the entry.
        assertNotNull(fetcher.fetchImage(id, null));
        fetcher.invalidate(id);
        assertNull(fetcher.fetchImage(id, null));
    }
}
