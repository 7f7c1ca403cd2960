package com.beltevio.fabric;

import net.minecraft.resources.Identifier;

public final class FabricIdentifiers {
    public static final String ENGINE_REGISTRY_NAMESPACE = "squidserversitems";

    private FabricIdentifiers() {
        // Utility class
    }

    public static Identifier id(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    public static Identifier parse(String fullId) {
        return Identifier.parse(fullId);
    }

    /**
     * Engine ids with a namespace (e.g. {@code minecraft:blue_paint}) are split on the first ':';
     * bare ids register under {@link #ENGINE_REGISTRY_NAMESPACE}.
     */
    public static Identifier engineRegistryId(String engineId) {
        if (engineId == null || engineId.isEmpty()) {
            throw new IllegalArgumentException("engineId");
        }
        // Only the first ':' splits, and only when both sides are non-empty. So "a:b:c" gives
        // namespace a with path "b:c", while ":x" and "x:" keep the whole string as the path under
        // the default namespace.
        int i = engineId.indexOf(':');
        if (i > 0 && i < engineId.length() - 1) {
            return id(engineId.substring(0, i), engineId.substring(i + 1));
        }
        return id(ENGINE_REGISTRY_NAMESPACE, engineId);
    }
}
