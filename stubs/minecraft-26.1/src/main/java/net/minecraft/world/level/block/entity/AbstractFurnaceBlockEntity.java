// Stand-in for Minecraft 26.1's AbstractFurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /**
     * Only five fuels, with fixed burn times; any other item gives 0 and is never burned here,
     * whereas Minecraft reads fuel values from its data.
     */
    private static final Map<String, Integer> FUEL = Map.of("minecraft:coal", 1600, "minecraft:charcoal", 1600,
            "minecraft:oak_planks", 300, "minecraft:oak_log", 300, "minecraft:stick", 100);
    /**
     * Every recipe takes 200 ticks here; Minecraft uses each recipe's own cooking time.
     */
    private static final int COOK_TIME = 200;

    protected final List<ItemStack> items = new ArrayList<>(Collections.nCopies(3, ItemStack.EMPTY));
    private int litTimeRemaining;
    private int litTotalTime;
    private int cookingTimer;
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTimeRemaining;
                case 1 -> litTotalTime;
                case 2 -> cookingTimer;
                default -> COOK_TIME;
            };
        }
    };

    /**
     * recipeType is ignored; smelting always goes through RecipeManager.smelt.
     */
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<?> recipeType) {
        super(type, pos, state);
    }

    @Override
    protected List<ItemStack> getItems() { return items; }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be) {
        boolean wasLit = be.litTimeRemaining > 0;
        if (wasLit) be.litTimeRemaining--;
        ItemStack input = be.items.get(0);
        ItemStack fuel = be.items.get(1);
        ItemStack result = input.isEmpty() ? ItemStack.EMPTY : RecipeManager.smelt(input);
        ItemStack out = be.items.get(2);
        boolean canBurn = !result.isEmpty() && (out.isEmpty()
                || ItemStack.isSameItemSameComponents(out, result) && out.getCount() < out.getMaxStackSize());
        if (be.litTimeRemaining <= 0 && canBurn && !fuel.isEmpty()) {
            be.litTimeRemaining = FUEL.getOrDefault(BuiltInRegistries.ITEM.getKey(fuel.getItem()).toString(), 0);
            be.litTotalTime = be.litTimeRemaining;
            if (be.litTimeRemaining > 0) fuel.shrink(1);
        }
        if (be.litTimeRemaining > 0 && canBurn) {
            if (++be.cookingTimer >= COOK_TIME) {
                be.cookingTimer = 0;
                if (out.isEmpty()) be.items.set(2, result);
                else out.grow(1);
                input.shrink(1);
            }
        } else {
            be.cookingTimer = Math.max(0, be.cookingTimer - 2);
        }
        boolean lit = be.litTimeRemaining > 0;
        if (wasLit != lit) level.setBlock(pos, state.setValue(BlockStateProperties.LIT, lit), 3);
        be.setChanged();
    }
}
