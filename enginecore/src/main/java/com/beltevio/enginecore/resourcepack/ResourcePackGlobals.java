package com.beltevio.enginecore.resourcepack;

/**
 * Hardcoded Java resource pack URLs and hashes for legacy and 1.21.4+ clients.
 * SHA-1 values are 40 hex chars (resource pack protocol).
 */
public final class ResourcePackGlobals {

    /** Where both packs are served; the setting {@code squidserversitems.resourcePackBase} points it elsewhere. */
    private static final String BASE = System.getProperty("squidserversitems.resourcePackBase", "https://mod-cdn.example/");

    public static final String JAVA_LEGACY_URL = BASE + "exampleitems-1.20-to-1.21.3.zip";
    /**
     * Each hash must match the bytes served at its URL. Change the hash whenever that file
     * changes.
     */
    public static final String JAVA_LEGACY_SHA1_HEX40 = "CD51ACE753579028FB8827019E9521478076CA43";

    public static final String JAVA_MODERN_URL = BASE + "exampleitems-1.21.4-plus.zip";
    public static final String JAVA_MODERN_SHA1_HEX40 = "0e46437d0471d898ebaed5c31b0c1c7689e6844c";

    private ResourcePackGlobals() {
    }
}
