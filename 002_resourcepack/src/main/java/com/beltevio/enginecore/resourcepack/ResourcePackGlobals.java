package com.beltevio.enginecore.resourcepack;

public final class ResourcePackGlobals {
    private ResourcePackGlobals() {}

    public static final String JAVA_LEGACY_URL =
            "https://cdn.packhost.example/packitems-1.20-to-1.21.3.zip";
    /**
     * Forty hex digits, the length of a 20-byte SHA-1; must change whenever the pack file changes.
     */
    public static final String JAVA_LEGACY_SHA1_HEX40 =
            "CD51ACE753579028FB8827019E9521478076CA43";

    public static final String JAVA_MODERN_URL =
            "https://cdn.packhost.example/packitems-1.21.4-plus.zip";
    public static final String JAVA_MODERN_SHA1_HEX40 =
            "test";
}
