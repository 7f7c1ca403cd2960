// Stand-in for Minecraft 1.21.4's CustomModelDataComponent (intermediary class_9280): four value lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_9280 {
    private final List<Float> floats;
    private final List<Boolean> flags;
    private final List<String> strings;
    private final List<Integer> colors;

    public class_9280(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
        this.floats = List.copyOf(floats);
        this.flags = List.copyOf(flags);
        this.strings = List.copyOf(strings);
        this.colors = List.copyOf(colors);
    }

    public List<Float> comp_3354() { return floats; }

    public List<Boolean> comp_3355() { return flags; }

    public List<String> comp_3356() { return strings; }

    public List<Integer> comp_3357() { return colors; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9280 c && c.floats.equals(floats) && c.flags.equals(flags)
                && c.strings.equals(strings) && c.colors.equals(colors);
    }

    @Override
    public int hashCode() { return Objects.hash(floats, flags, strings, colors); }

    /**
     * Prints only the non-empty lists, in braces, unlike the game's record, whose toString names
     * the type and every list.
     */
    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        if (!floats.isEmpty()) parts.add("floats=" + floats);
        if (!flags.isEmpty()) parts.add("flags=" + flags);
        if (!strings.isEmpty()) parts.add("strings=" + strings);
        if (!colors.isEmpty()) parts.add("colors=" + colors);
        return "{" + String.join(", ", parts) + "}";
    }
}
