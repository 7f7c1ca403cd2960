// Stand-in for Fabric API's PacketContext.
package net.fabricmc.fabric.api.networking.v1.context;

import net.minecraft.network.Connection;

public interface PacketContext {
    Key<Connection> CONNECTION = new Key<>("connection");
    ThreadLocal<PacketContext> CURRENT = new ThreadLocal<>();

    <T> T get(Key<T> key);

    static PacketContext get() {
        return CURRENT.get();
    }

    final class Key<T> {
        private final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }
}
