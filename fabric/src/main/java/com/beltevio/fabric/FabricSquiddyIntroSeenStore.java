package com.beltevio.fabric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Players who already got the first-craft message, one UUID a line in a file under the server's
 * working directory, so the message is not sent again after a restart.
 */
public final class FabricSquiddyIntroSeenStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");
    private static final Path FILE = Path.of("squidserversitems", "first_craft_seen.txt");
    private static Set<UUID> seen;

    private FabricSquiddyIntroSeenStore() {}

    /** True only the first time for this player, ever. */
    public static synchronized boolean tryMarkFirstTime(UUID player) {
        if (player == null) return false;
        if (seen == null) seen = load();
        if (!seen.add(player)) return false;
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, player + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            LOGGER.warn("[intro] Could not record {} in {}: {}", player, FILE.toAbsolutePath(), String.valueOf(e));
        }
        return true;
    }

    private static Set<UUID> load() {
        Set<UUID> out = new HashSet<>();
        if (!Files.isRegularFile(FILE)) return out;
        try {
            for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
                try {
                    if (!line.isBlank()) out.add(UUID.fromString(line.trim()));
                } catch (IllegalArgumentException ignored) {
                    // A damaged line is skipped; the rest still counts.
                }
            }
        } catch (IOException e) {
            LOGGER.warn("[intro] Could not read {}: {}", FILE.toAbsolutePath(), String.valueOf(e));
        }
        return out;
    }
}
