// Stand-in for Minecraft 26.1's MapItem.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Ignores trackingPosition and unlimitedTracking, which Minecraft stores in the new map data.
     */
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId id = level.getFreeMapId();
        level.setMapData(id, new MapItemSavedData(x, z, scale));
        stack.set(DataComponents.MAP_ID, id);
        return stack;
    }
}
