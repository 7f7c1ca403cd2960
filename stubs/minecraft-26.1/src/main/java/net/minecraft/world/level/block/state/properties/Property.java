// Stand-in for Minecraft 26.1's Property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    public String getName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value.toString();
    }

    /**
     * Gives only the name, where Minecraft's Property also lists the value class and possible
     * values.
     */
    @Override
    public String toString() { return name; }
}
