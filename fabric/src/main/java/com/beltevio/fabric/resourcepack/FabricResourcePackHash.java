package com.beltevio.fabric.resourcepack;

import java.util.HexFormat;

public final class FabricResourcePackHash {
    private FabricResourcePackHash() {}

    /** True for exactly 40 hex digits, either case. */
    public static boolean isSha1Hex40(String hex) {
        return hex != null && hex.length() == 40 && hex.chars().allMatch(c -> Character.digit(c, 16) >= 0);
    }

    /** The 20 hash bytes, or null when the text is not 40 hex digits. */
    public static byte[] sha1Hex40ToBytes(String hex) {
        return isSha1Hex40(hex) ? HexFormat.of().parseHex(hex) : null;
    }
}
