// Stand-in for Minecraft 26.1's Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final Identifier defaultId;

    public Registry(String defaultId) {
        this.defaultId = defaultId == null ? null : Identifier.parse(defaultId);
    }

    /**
     * Registration is accepted at any time here, while Minecraft rejects it once its built-in
     * registries are frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        if (value instanceof BlockItem bi) Item.BY_BLOCK.put(bi.getBlock(), bi);
        return value;
    }

    public T getValue(Identifier id) {
        BuiltInRegistries.bootstrap();
        T v = byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    public Identifier getKey(T value) {
        BuiltInRegistries.bootstrap();
        Identifier id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    public Holder<T> wrapAsHolder(T value) {
        return () -> value;
    }
}
