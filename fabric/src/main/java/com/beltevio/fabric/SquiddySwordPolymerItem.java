/*
 * Sword item whose combat stats come from a vanilla tool material chosen by the tier's name, and
 * which clients receive as the vanilla sword named by that tier. The client model id joins the
 * tier's path suffix with a variant key. That key comes either from the viewer's account through
 * AccountVariantService or from the stack's tag in SquiddyVariantNbt. When a craft happens on the
 * server, the stack is tagged for the crafting player.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddySwordTier;
import com.beltevio.fabric.variant.AccountVariantService;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9886;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Squiddy tiered sword backed by a vanilla sword tool material chosen from {@link SquiddySwordTier}; the Polymer
 * model comes from the viewer's account variant or the stack's variant tag.
 */
public class SquiddySwordPolymerItem extends class_1829 implements PolymerItem {
    private final SquiddySwordTier tier;
    private final class_1792 vanillaSword;

    public SquiddySwordPolymerItem(SquiddySwordTier tier, class_1792.class_1793 settings) {
        super(toolMaterial(tier), 3, -2.4F, settings);
        this.tier = tier;
        // Looked up once from the tier's vanilla item id and reused for every packet.
        this.vanillaSword = class_7923.field_41178.method_63535(FabricIdentifiers.parse(tier.vanillaItemId()));
    }

    public SquiddySwordTier getTier() {
        return tier;
    }

    private static class_9886 toolMaterial(SquiddySwordTier tier) {
        // Matches on the enum name as a string, so any tier not listed here, including a renamed
        // one, gets the default material.
        return switch (tier.name()) {
            case "RUBY", "TITANIUM", "MITHRIL" -> class_9886.field_52590;
            case "BRONZE", "COBALT" -> class_9886.field_52587;
            case "LEAD", "SILVER" -> class_9886.field_52589;
            default -> class_9886.field_52588;
        };
    }

    /** Per-viewer models render via {@link #getPolymerItemModel}; nothing to batch here. */
    public static void registerAllModels() {
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return SquiddyVariantNbt.squiddySwordDisplayName(stack, this);
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return vanillaSword;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 itemStack, @Nullable PacketContext context) {
        // Order of priority: with a viewer present and viewer-variant mode on, the account look
        // wins. Otherwise a tagged stack shows its tag to everyone, and an untagged stack shows
        // each viewer their own account look. With no viewer at all, the stack's visual key is
        // used.
        String key;
        class_3222 viewer = SquiddyPolymerSyncContext.resolveViewer(context != null ? context.getPlayer() : null);
        if (viewer != null && SquiddyPolymerSyncContext.useViewerVariantForSquiddyPolymer()) {
            key = AccountVariantService.INSTANCE.squiddySwordVariantKey(viewer.method_5667(), viewer.method_5477().getString());
        } else if (SquiddyVariantNbt.hasSquiddySwordVariantTag(itemStack)) {
            key = SquiddyVariantNbt.squiddySwordVisualKey(itemStack);
        } else if (viewer != null) {
            key = AccountVariantService.INSTANCE.squiddySwordVariantKey(viewer.method_5667(), viewer.method_5477().getString());
        } else {
            key = SquiddyVariantNbt.squiddySwordVisualKey(itemStack);
        }
        // An account with no sword look chosen gives a blank key: the stack's visual key then.
        if (key == null || key.isBlank()) {
            key = SquiddyVariantNbt.squiddySwordVisualKey(itemStack);
        }
        // For example, a tier suffix of ruby with key blue would give
        // squidserversitems:item/squiddy_ruby_sword_blue.
        return FabricIdentifiers.id("squidserversitems", "item/squiddy_" + tier.pathSuffix() + "_sword_" + key);
    }

    public void onCraft(class_1799 stack, class_1937 world, class_1657 player) {
        // Tags the stack only on the logical server and only for a server player. Any other call
        // leaves the stack untagged.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            SquiddyVariantNbt.tagSquiddySwordForPlayer(stack, sp);
        }
    }
}
