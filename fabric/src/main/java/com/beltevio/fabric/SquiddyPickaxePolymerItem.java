/*
 * Pickaxe item whose mining behaviour comes from a vanilla tool material picked by its
 * SquiddyPickaxeTier, and which clients receive as the vanilla pickaxe named by that tier. The
 * client model id is built per packet from the tier's path suffix and a variant key.
 * SquiddyVariantKeyResolver picks that key from the stack and the viewing player. When a craft
 * happens on the server, SquiddyVariantNbt tags the stack for the crafting player.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyPickaxeTier;
import com.beltevio.fabric.variant.SquiddyVariantKeyResolver;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9886;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Squiddy pickaxe item backed by a vanilla pickaxe tool material. The Polymer model is resolved per viewer at
 * packet time via {@link #getPolymerItemModel(class_1799, PacketContext)} so each viewer sees their assigned variant.
 */
public class SquiddyPickaxePolymerItem extends class_1810 implements PolymerItem {
    private final SquiddyPickaxeTier tier;
    private final class_1792 vanillaPickaxe;

    public SquiddyPickaxePolymerItem(SquiddyPickaxeTier tier, class_1792.class_1793 settings) {
        super(toolMaterial(tier), 1.0f, -2.8f, settings);
        this.tier = tier;
        // A tier without a vanilla item id is sent as the vanilla iron pickaxe. The lookup runs
        // once here, and the result is reused for every packet.
        String vid = tier.vanillaItemId() != null ? tier.vanillaItemId() : "minecraft:iron_pickaxe";
        this.vanillaPickaxe = class_7923.field_41178.method_63535(FabricIdentifiers.parse(vid));
    }

    public SquiddyPickaxeTier getTier() {
        return tier;
    }

    private static class_9886 toolMaterial(SquiddyPickaxeTier tier) {
        // The switch covers every listed tier. COPPER has no material of its own and shares
        // IRON's.
        return switch (tier) {
            case WOODEN -> class_9886.field_52585;
            case STONE -> class_9886.field_52586;
            case IRON -> class_9886.field_52587;
            case GOLD -> class_9886.field_52589;
            case DIAMOND -> class_9886.field_52588;
            case NETHERITE -> class_9886.field_52590;
            case COPPER -> class_9886.field_52587;
        };
    }

    /** Per-viewer models render via {@link #getPolymerItemModel}; nothing to batch here. */
    public static void registerAllModels() {
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return SquiddyVariantNbt.squiddyPickaxeDisplayName(stack, this);
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return vanillaPickaxe;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 itemStack, @Nullable PacketContext context) {
        // A null context passes null on, which leaves it to SquiddyPolymerSyncContext to decide
        // the viewer.
        class_3222 viewer = SquiddyPolymerSyncContext.resolveViewer(context != null ? context.getPlayer() : null);
        String key = SquiddyVariantKeyResolver.resolvePickaxeVariantKey(itemStack, viewer);
        // For example, a tier suffix of iron with key blue would give
        // squidserversitems:item/squiddy_iron_pickaxe_blue.
        return FabricIdentifiers.id(
                "squidserversitems", "item/squiddy_" + tier.pathSuffix() + "_pickaxe_" + key);
    }

    public void onCraft(class_1799 stack, class_1937 world, class_1657 player) {
        // Tags the stack only on the logical server and only for a server player. Client-side
        // calls and non-player crafters leave the stack untagged.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            SquiddyVariantNbt.tagSquiddyPickaxeForPlayer(stack, sp);
        }
    }
}
