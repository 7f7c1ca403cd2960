// Stand-in for Minecraft 26.1's Tool component.
package net.minecraft.world.item.component;

public record Tool(float defaultMiningSpeed, int damagePerBlock) {
}
