// Stand-in for Minecraft 1.21.4's ItemStack (intermediary class_1799): item, count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    void shrink(int n) { count -= n; }

    public int method_7914() { return method_7960() ? 64 : item.settings.maxCount; }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        components.forEach((k, v) -> copy.components.put(k, v instanceof class_9279 n ? class_9279.method_57456(n.method_57461()) : v));
        return copy;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.count == b.count && a.components.equals(b.components);
    }

    boolean canStackWith(class_1799 o) {
        return !method_7960() && !o.method_7960() && item == o.item && components.equals(o.components);
    }

    class_2561 name() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    @Override
    public String toString() {
        // The game prints the count before the item, with no components; this stub prints the
        // item, then "x" and the count, then any components.
        if (method_7960()) return "empty";
        Map<String, Object> sorted = new TreeMap<>();
        components.forEach((k, v) -> sorted.put(k.name, v));
        return item + " x" + count + (sorted.isEmpty() ? "" : " " + sorted);
    }
}
