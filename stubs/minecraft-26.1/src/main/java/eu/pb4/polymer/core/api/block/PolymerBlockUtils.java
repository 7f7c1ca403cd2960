// Stand-in for Polymer's PolymerBlockUtils.
package eu.pb4.polymer.core.api.block;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class PolymerBlockUtils {
    private static final Set<BlockEntityType<?>> SERVER_ONLY_BLOCK_ENTITIES = ConcurrentHashMap.newKeySet();

    private PolymerBlockUtils() {}

    public static void registerBlockEntity(BlockEntityType<?>... types) {
        SERVER_ONLY_BLOCK_ENTITIES.addAll(Set.of(types));
    }

    public static boolean isPolymerBlockEntityType(BlockEntityType<?> type) {
        return SERVER_ONLY_BLOCK_ENTITIES.contains(type);
    }

    public static BlockState getPolymerBlockState(BlockState state, PacketContext context) {
        for (int i = 0; i < 32 && state.getBlock() instanceof PolymerBlock p; i++) state = p.getPolymerBlockState(state, context);
        return state;
    }
}
