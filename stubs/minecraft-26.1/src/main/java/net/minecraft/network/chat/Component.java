// Stand-in for Minecraft 26.1's Component (and MutableComponent).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public Component withStyle(Style style) {
        this.style = style;
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : key);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(text != null ? "\"" + text + "\"" : "translate:" + key);
        if (args.length > 0) sb.append(Arrays.toString(args).replace('[', '(').replace(']', ')'));
        sb.append(style);
        for (Component c : siblings) sb.append('+').append(c);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component c && Objects.equals(c.toString(), toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
