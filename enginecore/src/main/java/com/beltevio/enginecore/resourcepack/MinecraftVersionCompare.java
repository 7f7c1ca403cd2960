/*
 * Parses client version strings into major, minor and patch numbers and compares them, mainly to
 * decide whether a client is at least 1.21.4. parse drops everything from the first dash on and
 * uses 0 for a missing patch.
 */
package com.beltevio.enginecore.resourcepack;

/**
 * Semver-ish comparison for Minecraft client version strings.
 * Examples: {@code 1.21.4}, {@code 1.20.1}, {@code 26.1}, {@code 26.1-rc-1}.
 */
public final class MinecraftVersionCompare {

    private MinecraftVersionCompare() {
    }

    public static boolean isAtLeast1214(String version) {
        int[] v = parse(version);
        if (v == null) {
            return false;
        }
        // Any major of 26 or more is accepted directly: 26.1-rc-1 parses to [26, 1, 0] and passes.
        if (v[0] >= 26) {
            return true;
        }
        return compare(version, 1, 21, 4) >= 0;
    }

    /** @return -1 if client is older than major.minor.patch, 0 if equal, +1 if newer or unparseable */
    public static int compare(String version, int major, int minor, int patch) {
        int[] v = parse(version);
        if (v == null) {
            // Unparseable versions count as newer here, but isAtLeast1214 rejects them before
            // reaching this call.
            return 1;
        }
        if (v[0] != major) {
            return Integer.compare(v[0], major);
        }
        if (v[1] != minor) {
            return Integer.compare(v[1], minor);
        }
        return Integer.compare(v[2], patch);
    }

    public static int[] parse(String version) {
        if (version == null || version.isBlank()) {
            return null;
        }
        String s = version.trim();
        int dash = s.indexOf('-');
        if (dash > 0) {
            s = s.substring(0, dash);
        }
        String[] parts = s.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            int maj = Integer.parseInt(parts[0]);
            int min = Integer.parseInt(parts[1]);
            int pat = parts.length >= 3 ? Integer.parseInt(parts[2]) : 0;
            return new int[]{maj, min, pat};
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
