/*
 * An axe item for one SquiddyAxeTier. The tier picks both its class_9886 material and the vanilla
 * axe that clients are sent. For each outgoing stack, the viewer is resolved from the packet
 * context and a variant key is derived from stack and viewer. SquiddyModelData.axe then turns tier
 * and key into model data applied to the client copy. Crafting by a server player tags the stack
 * through SquiddyVariantNbt.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.fabric.variant.SquiddyVariantKeyResolver;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9886;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

public class SquiddyAxePolymerItem extends class_1743 implements PolymerItem {

    private final SquiddyAxeTier tier;
    /**
     * Resolved once in the constructor from tier.vanillaItemId(). Both the client-facing item and
     * the id passed with the model data come from it.
     */
    private final class_1792 vanillaAxe;

    public SquiddyAxePolymerItem(SquiddyAxeTier tier, class_1792.class_1793 settings) {
        // axe: 6.0 attack damage, -3.1 attack speed
        super(toolMaterial(tier),
              6.0F,
              -3.1F,
              settings);
        this.tier = tier;
        this.vanillaAxe = class_7923.field_41178.method_63535(
                FabricIdentifiers.parse(tier.vanillaItemId()));
    }

    public SquiddyAxeTier getTier() { return tier; }

    private static class_9886 toolMaterial(SquiddyAxeTier tier) {
        // This is an exhaustive switch expression, so adding a SquiddyAxeTier constant without a
        // case here stops compilation.
        return switch (tier) {
            case WOODEN    -> class_9886.field_52585;
            case STONE     -> class_9886.field_52586;
            case COPPER    -> class_9886.field_52587; // same material as iron
            case IRON      -> class_9886.field_52587;
            case GOLD      -> class_9886.field_52589;
            case DIAMOND   -> class_9886.field_52588;
            case NETHERITE -> class_9886.field_52590;
        };
    }

    public static void registerAllModels() {
        // no-op
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return SquiddyVariantNbt.squiddyAxeDisplayName(stack, this);
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return vanillaAxe;
    }

    @Override
    public class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
        // The base stack from PolymerItem.super is built first, then modifyBasePolymerItemStack
        // changes that same out stack before it is returned.
        class_1799 out = PolymerItem.super.getPolymerItemStack(itemStack, tooltipType, context);
        modifyBasePolymerItemStack(out, itemStack, context);
        return out;
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, @Nullable PacketContext context) {
        // A null context passes null to resolveViewer rather than calling getPlayer on it.
        class_3222 viewer = SquiddyPolymerSyncContext.resolveViewer(context != null ? context.getPlayer() : null);
        String key = SquiddyVariantKeyResolver.resolveAxeVariantKey(stack, viewer);
        
        class_2960 id = class_7923.field_41178.method_10221(vanillaAxe);
        Polymer1213CmdToolStacks.applyCmdAndFixItemModel(out, SquiddyModelData.axe(tier, key), id);
    }

    public void onCraft(class_1799 stack, class_1937 world, class_1657 player) {
        // Tagging happens only when world.field_9236 is false and the crafter is a class_3222;
        // otherwise the stack is left untagged.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            SquiddyVariantNbt.tagSquiddyAxeForPlayer(stack, sp);
        }
    }

}
