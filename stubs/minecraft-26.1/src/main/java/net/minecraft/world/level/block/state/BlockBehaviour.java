// Stand-in for Minecraft 26.1's BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /**
     * Unlike Minecraft, which rolls the block's loot table with these params, this ignores params
     * and gives one item of the block only when the table's id is in Blocks.DROPS_SELF, otherwise
     * an empty list.
     */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        Identifier table = properties.lootTable.map(ResourceKey::identifier).orElse(null);
        return table != null && Blocks.DROPS_SELF.contains(table) ? List.of(new ItemStack((Block) this)) : List.of();
    }

    public static class Properties {
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean canOcclude = true;
        /**
         * Every state counts as a redstone conductor by default here, whereas Minecraft's default
         * tests whether the state's collision shape is a full block.
         */
        StatePredicate isRedstoneConductor = (s, w, p) -> true;
        Optional<ResourceKey<LootTable>> lootTable = Optional.empty();

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            p.soundType = block.properties.soundType;
            p.lightEmission = block.properties.lightEmission;
            p.canOcclude = block.properties.canOcclude;
            p.isRedstoneConductor = block.properties.isRedstoneConductor;
            p.lootTable = block.properties.lootTable;
            return p;
        }

        public Properties setId(ResourceKey<Block> id) {
            Identifier i = id.identifier();
            this.lootTable = Optional.of(ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE,
                    Identifier.fromNamespaceAndPath(i.getNamespace(), "blocks/" + i.getPath())));
            return this;
        }

        public Properties sound(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> emission) {
            this.lightEmission = emission;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> table) {
            this.lootTable = table;
            return this;
        }
    }

    public interface StatePredicate {
        boolean test(BlockState state, Level level, BlockPos pos);
    }
}
