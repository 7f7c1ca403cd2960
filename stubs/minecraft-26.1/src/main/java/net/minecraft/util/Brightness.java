// Stand-in for Minecraft 26.1's Brightness.
package net.minecraft.util;

public record Brightness(int block, int sky) {
}
