// Stand-in for Minecraft 26.1's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Boolean> LIT = new Property<>("lit", List.of(true, false));
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<Integer> LEVEL = new Property<>("level", IntStream.rangeClosed(0, 15).boxed().toList());

    private BlockStateProperties() {}
}
