// Stand-in for Minecraft 1.21.4's Registry (intermediary class_2378): ids to objects, both ways; an
// unknown id gives the default entry (air for items and blocks) or null.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Paired id and value maps with an optional default entry; unlike Minecraft's registries, this one
 * never freezes, so registering works at any time.
 */
public class class_2378<T> {
    final class_5321<class_2378<T>> key;
    private final class_2960 defaultId;
    final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    class_2378(class_5321<class_2378<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId == null ? null : class_2960.method_60654(defaultId);
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        if (value instanceof class_2248 block && block.getCodec() == null) {
            throw new IllegalStateException("Block " + id + " has no codec");
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null || defaultId == null ? id : defaultId;
    }

    public T method_10223(class_2960 id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    public T method_63535(class_2960 id) {
        return method_10223(id);
    }

    Optional<T> find(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    class_6880<T> entryOf(T value) {
        class_2960 id = ids.get(value);
        return new class_6880.Ref<>(id == null ? null : class_5321.method_29179(key, id), value);
    }
}
