// Stand-in for Minecraft 26.1's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);
    public static final Registry<Block> BLOCK = new Registry<>("minecraft:air");
    public static final Registry<Item> ITEM = new Registry<>("minecraft:air");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(null);

    private static boolean bootstrapped;

    private BuiltInRegistries() {}

    /**
     * Runs on first lookup, loading SoundEvents, Blocks and Items, whereas Minecraft bootstraps
     * its registries at startup.
     */
    public static void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        Object[] vanilla = {SoundEvents.WOOD_PLACE, Blocks.AIR, Items.AIR};
    }
}
