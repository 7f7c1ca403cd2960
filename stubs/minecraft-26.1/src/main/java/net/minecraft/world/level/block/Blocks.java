// Stand-in for Minecraft 26.1's Blocks.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Set<Identifier> DROPS_SELF = new HashSet<>();

    public static final Block AIR = register("air", Block::new, Properties.of().noOcclusion(), false);
    public static final Block STONE = register("stone", Block::new, Properties.of(), true);
    public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.of(), true);
    public static final Block OAK_LOG = register("oak_log", Block::new, Properties.of().sound(SoundType.WOOD), true);
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, Properties.of().sound(SoundType.WOOD), true);
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new, Properties.of().sound(SoundType.WOOD), true);
    /**
     * A plain Block here, with no block entity or menu; Minecraft registers the furnace as a
     * FurnaceBlock.
     */
    public static final Block FURNACE = register("furnace", Block::new, Properties.of(), true);
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().sound(SoundType.WOOD).noOcclusion(), true);
    public static final Block BARRIER = register("barrier", Block::new, Properties.of().noOcclusion(), false);
    public static final Block LIGHT = register("light", LightBlock::new, Properties.of(), false);

    private Blocks() {}

    private static Block register(String path, Function<Properties, Block> factory, Properties properties, boolean dropsSelf) {
        Identifier id = Identifier.parse(path);
        if (dropsSelf) DROPS_SELF.add(Identifier.parse("blocks/" + path));
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
