// Stand-in for Minecraft 1.21.4's Items (intermediary class_1802): the vanilla items the project names.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = get("air");
    public static final class_1792 field_8465 = get("crafting_table");
    public static final class_1792 field_8732 = get("furnace");
    public static final class_1792 field_8802 = get("diamond_sword");
    public static final class_1792 field_8407 = get("paper");

    private static class_1792 get(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
    }
}
