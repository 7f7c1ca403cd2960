// Stand-in for Minecraft 26.1's EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    /**
     * Only these three types exist here, and none is registered in BuiltInRegistries.ENTITY_TYPE
     * as real types are.
     */
    public static final EntityType<ItemFrame> ITEM_FRAME = new EntityType<>("minecraft:item_frame");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item");
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player");

    private final String id;

    private EntityType(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
