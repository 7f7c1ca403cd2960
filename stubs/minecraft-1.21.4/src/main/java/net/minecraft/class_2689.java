// Stand-in for Minecraft 1.21.4's StateManager (intermediary class_2689) and its Builder (class_2690):
// a block's properties and every combination of their values, one shared state object per combination.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * States are made on first request and cached, where Minecraft builds every combination up front.
 */
public class class_2689<O, S> {
    final class_2248 owner;
    final List<class_2769<?>> properties;
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();

    class_2689(class_2248 owner, List<class_2769<?>> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    @SuppressWarnings("unchecked")
    public S method_11664() {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) values.put(p, p.values.get(0));
        return (S) state(values);
    }

    class_2680 state(Map<class_2769<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new class_2680(owner, this, v));
    }

    public static class class_2690<O, S> {
        private final class_2248 owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        class_2690(class_2248 owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // There is no duplicate check here; Minecraft's builder rejects a repeated property.
            properties.addAll(List.of(props));
            return this;
        }

        class_2689<O, S> build() {
            return new class_2689<>(owner, List.copyOf(properties));
        }
    }
}
