// Stand-in for Minecraft 26.1's ContainerData.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
}
