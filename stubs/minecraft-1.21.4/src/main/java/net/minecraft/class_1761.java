// Stand-in for Minecraft 1.21.4's ItemGroup (intermediary class_1761): a creative tab, named by its key.
package net.minecraft;

public final class class_1761 {
    private class_1761() {}
}
