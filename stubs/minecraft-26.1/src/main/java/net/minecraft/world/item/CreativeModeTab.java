// Stand-in for Minecraft 26.1's CreativeModeTab (a dedicated server never builds tab contents, so none are kept).
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
