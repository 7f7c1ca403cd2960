// Stand-in for Minecraft 26.1's ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.resources.Identifier;

public record ItemEnchantments(Map<Identifier, Integer> levels) {
    public boolean isEmpty() { return levels.isEmpty(); }

    @Override
    public String toString() { return levels.toString(); }
}
