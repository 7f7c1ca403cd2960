// Stand-in for Minecraft 1.21.4's NbtCompound (intermediary class_2487): named string, int and boolean tags.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Insertion-ordered tags with only string, int and boolean setters; booleans are stored as bytes,
 * as in Minecraft.
 */
public final class class_2487 {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public class_2487() {
    }

    public void method_10569(String key, int value) { tags.put(key, value); }

    public void method_10582(String key, String value) { tags.put(key, value); }

    public void method_10556(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }

    public String method_10558(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public boolean method_10577(String key) {
        return tags.get(key) instanceof Byte b && b != 0;
    }

    public boolean method_10545(String key) { return tags.containsKey(key); }

    public void method_10551(String key) { tags.remove(key); }

    public boolean method_33133() { return tags.isEmpty(); }

    class_2487 copy() {
        class_2487 c = new class_2487();
        c.tags.putAll(tags);
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + (e.getValue() instanceof String s ? "\"" + s + "\""
                : e.getValue() instanceof Byte b ? b + "b" : e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
}
