/*
 * Registers a crafting-table block whose server state stores only a horizontal facing. Clients are
 * sent class_2246.field_10499 and see the table through a per-position element holder.
 * createElementHolder builds a CraftingTableHolder whose base display is rotated to the facing and
 * whose crack overlay starts empty. It then registers that holder with DeferredChunkAttachments
 * and FabricSquiddyMiningController, keyed by position, and method_9536 removes both
 * registrations. The mining controller drives the holder's crack stages, each holder tick
 * re-applies position lighting to both displays, and use actions are forwarded to the engine-side
 * CustomBlock through a FabricPlayer wrapper.
 */
package com.beltevio.fabric.virtual;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.fabric.DeferredChunkAttachments;
import com.beltevio.fabric.FabricPlayer;
import com.beltevio.fabric.FabricSquiddyDisplayLighting;
import com.beltevio.fabric.FabricSquiddyItemDisplayYaw;
import com.beltevio.fabric.FabricSquiddyMiningController;
import com.beltevio.fabric.SquiddyCraftingTableDisplayPolymerItem;

import eu.pb4.polymer.core.api.block.PolymerBlock;
import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Squiddy crafting table as a {@link BlockWithElementHolder}: the real world block is a barrier (invisible);
 * clients see {@link ItemDisplayElement}s for the table model and the mining crack overlay.
 */
public final class SquiddyCraftingTableVirtualFabricBlock extends class_2248 implements PolymerBlock, BlockWithElementHolder {

    /**
     * Normalized at construction, so it is always one of
     * SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS; it picks the display stack and
     * decides whether placement keeps its facing.
     */
    private final String variantKey;
    /**
     * Engine-side block that receives every accepted player interaction from interact.
     */
    private final CustomBlock coreBlock;

    public SquiddyCraftingTableVirtualFabricBlock(class_4970.class_2251 settings, String variantKey, CustomBlock coreBlock) {
        super(settings);
        this.variantKey = normalizeVariant(variantKey);
        this.coreBlock = coreBlock;
        // The default state faces field_11043, which is also the fallback wherever a facing cannot
        // be read.
        this.method_9590(this.method_9595().method_11664().method_11657(class_2741.field_12481, class_2350.field_11043));
    }

    /**
     * Trims and lower-cases with Locale.ROOT, so " Squid " becomes "squid" when that key is
     * listed; a null key is turned into a string before the lookup, and any key not in the list
     * falls back to the list's first entry.
     */
    private static String normalizeVariant(String key) {
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (!SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS.contains(k)) {
            k = SquiddyCraftingTable.SQUIDDY_CRAFTING_TABLE_VARIANT_KEYS.get(0);
        }
        return k;
    }

    public String squiddyVariantKey() {
        return variantKey;
    }

    /**
     * Declares field_12481 as the only property; the constructor and method_9605 both set it, so
     * it has to be registered here.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{class_2741.field_12481});
    }

    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        // Takes the opposite of the context direction; if that direction's axis fails the
        // method_10179 test, field_11043 is used instead.
        class_2350 towardPlayer = ctx.method_8042().method_10153();
        class_2350 facing = towardPlayer.method_10166().method_10179() ? towardPlayer : class_2350.field_11043;
        // Only the squid variant keeps the placement direction
        if (!"squid".equals(variantKey)) {
            facing = class_2350.field_11043;
        }
        return this.method_9564().method_11657(class_2741.field_12481, facing);
    }

    /**
     * Every state is sent to clients as class_2246.field_10499; the visible model comes only from
     * the element holder.
     */
    public class_2248 getPolymerBlock(class_2680 state) {
        return class_2246.field_10499;
    }

    public class_2680 getPolymerBlockState(class_2680 state) {
        return class_2246.field_10499.method_9564();
    }

    @Nullable
    public ElementHolder createElementHolder(class_3218 world, class_2338 pos, class_2680 initialBlockState) {
        class_2350 facing = initialBlockState.method_28498(class_2741.field_12481)
            ? initialBlockState.method_11654(class_2741.field_12481) : class_2350.field_11043;
        CraftingTableHolder holder = new CraftingTableHolder(world, pos, variantKey, facing);
        DeferredChunkAttachments.deferTicking(world, pos, holder);
        FabricSquiddyMiningController.registerHolder(world, pos, holder);
        return holder;
    }

    /**
     * Per-position holder with two elements: the table model, and a crack overlay whose item the
     * mining controller sets through setCrackStage and clearCrack.
     */
    private static final class CraftingTableHolder extends ElementHolder implements FabricSquiddyMiningController.CrackableHolder {
        private final class_3218 world;
        private final class_2338 pos;
        private final String variantKey;
        private final ItemDisplayElement baseDisplay;
        private final ItemDisplayElement crackOverlay;
        /**
         * Assigned only in the constructor; it feeds both the base yaw and the yaw given to each
         * crack stage.
         */
        private class_2350 facing;

        private CraftingTableHolder(
            class_3218 world,
            class_2338 pos,
            String variantKey,
            class_2350 facing
        ) {
            this.world = world;
            this.pos = pos.method_10062();
            this.variantKey = variantKey;
            this.facing = facing == null ? class_2350.field_11043 : facing;

            class_1799 base = SquiddyCraftingTableDisplayPolymerItem.stack(variantKey);
            this.baseDisplay = new ItemDisplayElement(base);
            this.baseDisplay.setYaw(
                FabricSquiddyItemDisplayYaw.forHorizontalFacing(this.facing));
            this.addElement(this.baseDisplay);

            this.crackOverlay = new ItemDisplayElement();
            // Scaled to 1.007, about 0.7% above unit size, and left without an item until a crack
            // stage is set.
            FabricSquiddyMiningController.trySetScale(this.crackOverlay, 1.007f);
            this.addElement(this.crackOverlay);
        }

        @Override
        public void tick() {
            // super.tick runs first; then the light at the block position is copied onto both
            // displays on every tick.
            super.tick();
            FabricSquiddyDisplayLighting.applyBlockPositionLight(this.world, this.pos, this.baseDisplay, this.crackOverlay);
        }

        @Override
        public void setCrackStage(int stage0to9) {
            if (stage0to9 < 0) {
                this.clearCrack();
                return;
            }
            this.crackOverlay.setItem(FabricSquiddyMiningController.crackOverlayStack(stage0to9));
            this.crackOverlay.setYaw(
                FabricSquiddyItemDisplayYaw.forHorizontalFacing(this.facing));
        }

        @Override
        public void clearCrack() {
            this.crackOverlay.setItem(class_1799.field_8037);
        }
    }

    /**
     * Shared by both use overloads. It returns class_1269.field_5811 when method_8608 is true, for
     * hands other than field_5808, or for players that are not class_3222. Otherwise it notifies
     * the core block and returns field_21466.
     */
    private class_1269 interact(class_1937 world, class_1657 player, class_1268 hand) {
        if (world.method_8608()) {
            return class_1269.field_5811;
        }
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        if (player instanceof class_3222 sp) {
            this.coreBlock.onBlockInteract(new FabricPlayer(sp));
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    /**
     * Treats this overload as a field_5808 interaction, so it always passes the hand check in
     * interact.
     */
    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return interact(world, player, class_1268.field_5808);
    }

    public class_1269 method_9534(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1657 player,
        class_1268 hand,
        class_3965 hit
    ) {
        return interact(world, player, hand);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!world.method_8608() && world instanceof class_3218 sw) {
            DeferredChunkAttachments.cancelPending(sw, pos);
            FabricSquiddyMiningController.unregisterHolder(sw, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        super.method_9576(world, pos, state, player);
    }
}
