// Stand-in for Minecraft 1.21.4's Blocks (intermediary class_2246): the vanilla blocks the project names.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = get("air");
    public static final class_2248 field_10499 = get("barrier");
    public static final class_2248 field_10161 = get("oak_planks");
    public static final class_2248 field_31037 = get("light");

    private static class_2248 get(String path) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", path));
    }
}
