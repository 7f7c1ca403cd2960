// Stand-in for Minecraft 26.1's ArmorTrim.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

public record ArmorTrim(Identifier material, Identifier pattern) {
}
