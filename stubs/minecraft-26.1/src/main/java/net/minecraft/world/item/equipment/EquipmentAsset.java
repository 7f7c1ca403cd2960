// Stand-in for Minecraft 26.1's EquipmentAsset.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
