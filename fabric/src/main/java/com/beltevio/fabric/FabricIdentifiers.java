package com.beltevio.fabric;

import net.minecraft.class_2960;

public final class FabricIdentifiers {
    public static final String ENGINE_REGISTRY_NAMESPACE = "squidserversitems";

    private FabricIdentifiers() {
        // Utility class
    }

    public static class_2960 id(String namespace, String path) {
        return class_2960.method_60655(namespace, path);
    }

    public static class_2960 parse(String fullId) {
        return class_2960.method_60654(fullId);
    }

    /**
     * Engine ids with a namespace (e.g. {@code minecraft:blue_paint}) are split on the first ':';
     * bare ids register under {@link #ENGINE_REGISTRY_NAMESPACE}.
     */
    public static class_2960 engineRegistryId(String engineId) {
        if (engineId == null || engineId.isEmpty()) {
            throw new IllegalArgumentException("engineId");
        }
        int i = engineId.indexOf(':');
        if (i > 0 && i < engineId.length() - 1) {
            return id(engineId.substring(0, i), engineId.substring(i + 1));
        }
        return id(ENGINE_REGISTRY_NAMESPACE, engineId);
    }
}
