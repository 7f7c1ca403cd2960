// Stand-in for Minecraft 26.1's DyedItemColor.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
