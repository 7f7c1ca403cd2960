// Stand-in for Minecraft 26.1's ClientboundMapItemDataPacket.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public record ClientboundMapItemDataPacket(MapId mapId, byte scale, boolean locked, Optional<List<?>> decorations,
                                           Optional<MapItemSavedData.MapPatch> colorPatch) implements Packet {
    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("map_item_data id=" + mapId + " scale=" + scale + " locked=" + locked);
        colorPatch.ifPresent(p -> {
            TreeMap<Integer, Integer> counts = new TreeMap<>();
            for (byte b : p.mapColors()) counts.merge(b & 0xFF, 1, Integer::sum);
            buf.writeUtf(" patch=" + p.startX() + "," + p.startY() + " " + p.width() + "x" + p.height() + " colors=" + counts);
        });
    }
}
