// Stand-in for Minecraft 1.21.4's Identifier (intermediary class_2960): a namespace:path pair.
package net.minecraft;

import java.util.Objects;

/**
 * Namespace and path are checked against Minecraft's allowed characters.
 */
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // Minecraft throws its own InvalidIdentifierException here, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "ns:path"; a bare path is in the minecraft namespace. Throws on invalid text. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String method_12832() { return path; }

    public String method_12836() { return namespace; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path);
    }

    @Override
    public int hashCode() { return Objects.hash(namespace, path); }

    @Override
    public String toString() { return namespace + ":" + path; }

    /**
     * Orders by the full text; Minecraft compares paths first, then namespaces.
     */
    @Override
    public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
