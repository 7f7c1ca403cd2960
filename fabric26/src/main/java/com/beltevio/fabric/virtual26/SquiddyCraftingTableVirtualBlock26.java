/*
 * A server-side crafting table that clients see as an invisible barrier with item displays in it;
 * the block state holds only a horizontal facing. createElementHolder builds a holder whose base
 * display is a crafting-table item carrying the variant's model data, turned by displayYaw. The
 * holder is registered for deferred ticking and with the mining controller, which drives its crack
 * overlay through setCrackStage and clearCrack; affectNeighborsAfterRemoval drops both
 * registrations. Each tick relights the displays from the neighbours' light. Right-clicks on the
 * server go to the engine block wrapped as a FabricPlayer. The static helpers are also used by the
 * furnace block.
 */
package com.beltevio.fabric.virtual26;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.fabric.DeferredChunkAttachments;
import com.beltevio.fabric.FabricPlayer;
import com.beltevio.fabric.FabricSquiddyMiningController26;
import com.beltevio.fabric.FabricSquiddyModelData26;
import com.beltevio.fabric.compat.CustomModelDataCompat26;

import eu.pb4.polymer.core.api.block.PolymerBlock;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Brightness;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Squiddy crafting table as a {@link BlockWithElementHolder}: clients get a barrier (invisible) and
 * an {@link ItemDisplayElement} of the table model, plus one for the mining crack overlay.
 */
public final class SquiddyCraftingTableVirtualBlock26 extends Block implements PolymerBlock, BlockWithElementHolder {
    /**
     * Normalized once in the constructor, so it is always a key from the table's list; it picks
     * the model data and whether placement follows the placer.
     */
    private final String variantKey;
    /**
     * useWithoutItem calls this without a null check, so the constructor must receive a non-null
     * block.
     */
    private final CustomBlock coreBlock;

    public SquiddyCraftingTableVirtualBlock26(BlockBehaviour.Properties settings, String variantKey, CustomBlock coreBlock) {
        super(settings);
        this.variantKey = normalizeVariant(variantKey, SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS);
        this.coreBlock = coreBlock;
        // The default faces north, matching the fallback in createElementHolder for states without
        // the property.
        this.registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    /** Trimmed and lower-cased; null, blank or unknown keys become the first key of the list. */
    static String normalizeVariant(String key, List<String> keys) {
        // Trims before lower-casing, so " Squid " becomes "squid"; null takes the same path as a
        // blank key. keys must be non-empty, or get(0) throws.
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        return keys.contains(k) ? k : keys.get(0);
    }

    /** Yaw that turns a block model's north-facing front toward the given facing. */
    static float displayYaw(Direction facing) {
        // Adding 180 flips the rotation and the modulo keeps it in [0, 360): north (180) gives 0,
        // south (0) gives 180, east (270) gives 450 % 360 = 90.
        return (facing.toYRot() + 180.0f) % 360.0f;
    }

    /**
     * The display stands inside a barrier, so it is lit with the brightest block and sky light of
     * the six neighbours rather than the light inside the block.
     */
    static void applyBlockPositionLight(ServerLevel level, BlockPos pos, ItemDisplayElement... elements) {
        // Both start at 0, the lowest light level, so the loop keeps the brightest value seen on
        // each channel.
        int block = 0;
        int sky = 0;
        // All six directions, up and down included, so a torch on top or below also lights the
        // display.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            block = Math.max(block, level.getBrightness(LightLayer.BLOCK, n));
            sky = Math.max(sky, level.getBrightness(LightLayer.SKY, n));
        }
        // One Brightness carries both channels and goes to every element passed in, base and
        // overlay alike.
        Brightness brightness = new Brightness(block, sky);
        for (ItemDisplayElement e : elements) {
            e.setBrightness(brightness);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The only property; without it the setValue calls in the constructor and
        // getStateForPlacement would throw.
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces back toward the placer; only the squid variant keeps that direction, the others
        // always face north.
        Direction facing = "squid".equals(variantKey) ? ctx.getHorizontalDirection().getOpposite() : Direction.NORTH;
        return this.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    @Override
    public BlockState getPolymerBlockState(BlockState state, PacketContext context) {
        // Every state maps to the same barrier, so clients never receive the facing; it reaches
        // them only through the display yaw.
        return Blocks.BARRIER.defaultBlockState();
    }

    @Nullable
    @Override
    public ElementHolder createElementHolder(ServerLevel world, BlockPos pos, BlockState initialBlockState) {
        // The property check covers a state of another block; such a state falls back to north.
        Direction facing = initialBlockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
            ? initialBlockState.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
        // The facing is fixed when the holder is created; tick never re-reads the state, so the
        // display keeps this yaw.
        CraftingTableHolder holder = new CraftingTableHolder(world, pos, variantKey, facing);
        // Both registrations are undone in affectNeighborsAfterRemoval.
        DeferredChunkAttachments.deferTicking(world, pos, holder);
        // Lets the mining controller find this holder by level and position to show crack stages
        // while the table is broken.
        FabricSquiddyMiningController26.registerHolder(world, pos, holder);
        return holder;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Client-side calls and non-server players pass, leaving the use to other handling.
        if (level.isClientSide() || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        // The engine block handles the interaction through a fresh FabricPlayer wrapper made on
        // each use.
        this.coreBlock.onBlockInteract(new FabricPlayer(sp));
        return InteractionResult.CONSUME;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // Undone before super so nothing stays registered at this position once the table is gone.
        DeferredChunkAttachments.cancelPending(level, pos);
        FabricSquiddyMiningController26.unregisterHolder(level, pos);
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /**
     * Owns the table display and the crack overlay; the mining controller calls setCrackStage and
     * clearCrack, and tick keeps both lit.
     */
    private static final class CraftingTableHolder extends ElementHolder implements FabricSquiddyMiningController26.CrackableHolder {
        private final ServerLevel world;
        private final BlockPos pos;
        private final Direction facing;
        private final ItemDisplayElement baseDisplay;
        private final ItemDisplayElement crackOverlay;

        private CraftingTableHolder(ServerLevel world, BlockPos pos, String variantKey, Direction facing) {
            this.world = world;
            // Keeps a fixed copy, since a mutable position passed in could change later and move
            // the light lookups.
            this.pos = pos.immutable();
            this.facing = facing;
            // A vanilla crafting-table item whose custom model data selects the variant's model in
            // the pack.
            ItemStack base = new ItemStack(Items.CRAFTING_TABLE);
            CustomModelDataCompat26.set(base, FabricSquiddyModelData26.craftingTableItem(variantKey));
            this.baseDisplay = new ItemDisplayElement(base);
            this.baseDisplay.setYaw(displayYaw(facing));
            this.addElement(this.baseDisplay);
            // Starts empty and shows nothing until a crack stage is set.
            this.crackOverlay = new ItemDisplayElement();
            // Slightly larger than the table, so the crack draws just outside its model.
            FabricSquiddyMiningController26.trySetScale(this.crackOverlay, 1.007f);
            this.addElement(this.crackOverlay);
        }

        @Override
        public void tick() {
            super.tick();
            // Runs every tick because neighbour light changes with time of day and nearby light
            // sources.
            applyBlockPositionLight(this.world, this.pos, this.baseDisplay, this.crackOverlay);
        }

        @Override
        public void setCrackStage(int stage0to9) {
            // Negative stages clear the overlay; 0 to 9 choose the overlay stack from the mining
            // controller.
            if (stage0to9 < 0) {
                this.clearCrack();
                return;
            }
            this.crackOverlay.setItem(FabricSquiddyMiningController26.crackOverlayStack(stage0to9));
            // Turned like the base display so the crack lines up with the table's faces.
            this.crackOverlay.setYaw(displayYaw(this.facing));
        }

        @Override
        public void clearCrack() {
            this.crackOverlay.setItem(ItemStack.EMPTY);
        }
    }
}
