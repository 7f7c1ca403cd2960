// Stand-in for Minecraft 26.1's Enchantable component.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
