// Stand-in for Minecraft 26.1's MapId.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {
    @Override
    public String toString() { return Integer.toString(id); }
}
