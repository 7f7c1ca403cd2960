// Stand-in for Minecraft 1.21.4's LootWorldContext (intermediary class_8567) and its Builder (class_8568):
// what a broken block's drops are worked out from.
package net.minecraft;

public final class class_8567 {
    private class_8567() {}

    public static final class class_8568 {
        class_8568(class_3218 world) {
        }
    }
}
