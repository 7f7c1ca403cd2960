// Stand-in for Minecraft 1.21.4's RegistryEntry (intermediary class_6880): a value, with its key when registered.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    T comp_349();

    static <T> class_6880<T> direct(T value) {
        return new Ref<>(null, value);
    }

    record Ref<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
        @Override public T comp_349() { return value; }
    }
}
