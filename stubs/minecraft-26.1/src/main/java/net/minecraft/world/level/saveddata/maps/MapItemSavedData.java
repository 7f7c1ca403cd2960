// Stand-in for Minecraft 26.1's MapItemSavedData.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public byte[] colors = new byte[128 * 128];

    /**
     * Center and scale are ignored here.
     */
    public MapItemSavedData(int centerX, int centerZ, byte scale) {
    }

    public record MapPatch(int startX, int startY, int width, int height, byte[] mapColors) {
    }
}
