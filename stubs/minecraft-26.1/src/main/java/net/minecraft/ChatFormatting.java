// Stand-in for Minecraft 26.1's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    RED, AQUA, GRAY, YELLOW, GREEN
}
