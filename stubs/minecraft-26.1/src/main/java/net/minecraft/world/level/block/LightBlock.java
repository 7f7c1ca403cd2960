// Stand-in for Minecraft 26.1's LightBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only LEVEL is defined; Minecraft's light block also has a waterlogged property.
 */
public class LightBlock extends Block {
    public static final Property<Integer> LEVEL = BlockStateProperties.LEVEL;

    public LightBlock(Properties properties) {
        super(properties.lightLevel(s -> s.getValue(LEVEL)).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 15));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }
}
