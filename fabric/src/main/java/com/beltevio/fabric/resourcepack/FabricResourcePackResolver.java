package com.beltevio.fabric.resourcepack;

import com.beltevio.enginecore.resourcepack.MinecraftVersionCompare;
import com.beltevio.enginecore.resourcepack.ResourcePackGlobals;

import java.util.Locale;

import net.minecraft.server.MinecraftServer;

/** Picks the built-in pack for the server's game version. */
public final class FabricResourcePackResolver {
    private FabricResourcePackResolver() {}

    /**
     * @param sha1Hex40 lower-case hash, or null when the built-in one is not 40 hex digits
     * @param skipDuplicateSend the server's own resource-pack setting already names this url
     */
    public record Result(String url, String sha1Hex40, boolean required, boolean skipDuplicateSend) {}

    public static Result resolve(MinecraftServer server) {
        boolean modern = server != null && MinecraftVersionCompare.isAtLeast1214(server.method_3827());
        String url = modern ? ResourcePackGlobals.JAVA_MODERN_URL : ResourcePackGlobals.JAVA_LEGACY_URL;
        String sha = modern ? ResourcePackGlobals.JAVA_MODERN_SHA1_HEX40 : ResourcePackGlobals.JAVA_LEGACY_SHA1_HEX40;
        String sha1 = FabricResourcePackHash.isSha1Hex40(sha) ? sha.toLowerCase(Locale.ROOT) : null;
        return new Result(url, sha1, true, url.equals(serverPackUrl(server)));
    }

    private static String serverPackUrl(MinecraftServer server) {
        if (server == null) return null;
        return server.getResourcePackProperties().map(MinecraftServer.ServerResourcePackProperties::url).orElse(null);
    }
}
