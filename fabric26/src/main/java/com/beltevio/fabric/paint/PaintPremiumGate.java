/*
 * Decides whether a player may paint with colours other than black, and tells blocked players why.
 * Permission comes from AccountVariantService.canColor, and black drawing stacks are always
 * allowed. Both blocking paths share one per-player cooldown object, which decides when the chat
 * notice is sent again. The notice's link styling comes from ClickEvent, HoverEvent and underline
 * methods found by reflection; each falls back to null or the plain Style when no method matches.
 */
package com.beltevio.fabric.paint;

import com.beltevio.enginecore.painttablet.PremiumPaintMessageCooldown;
import com.beltevio.enginecore.painttablet.PremiumPaintPolicy;
import com.beltevio.fabric.FabricPolymerBlocks;
import com.beltevio.fabric.variant.AccountVariantService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Gates colored paint behind the premium account variant, with a shop link in chat built via
 * reflection-resolved {@link HoverEvent} and {@link ClickEvent} factories.
 */
public final class PaintPremiumGate {
    /**
     * One instance shared by the two blocking paths, keyed by player UUID.
     */
    private static final PremiumPaintMessageCooldown PREMIUM_HINT = new PremiumPaintMessageCooldown(30_000L);

    private PaintPremiumGate() {}

    public static boolean mayUseColoredDyes(ServerPlayer player) {
        return AccountVariantService.INSTANCE.canColor(player.getUUID());
    }

    private static void sendPremiumMessage(ServerPlayer player) {
        ClickEvent click = tryOpenUrlClick("https://shop.example/item-shop");
        HoverEvent hover = tryShowTextHover(Component.literal("https://shop.example/item-shop"));
        // click and hover may be null when no factory matched; the style is built with them
        // anyway.
        Style linkStyle = withUnderlineCompat(Style.EMPTY
                .withClickEvent(click)
                .withHoverEvent(hover)
                .withColor(ChatFormatting.AQUA));
        Component link = Component.literal("shop.example/item-shop").withStyle(linkStyle);
        Component msg = Component.literal("Colors other than black requires ExampleNetwork Premium ")
                .withStyle(Style.EMPTY.withColor(ChatFormatting.RED))
                .append(link);
        player.sendSystemMessage(msg);
    }

    /**
     * Applies underline through any {@code Style} method whose name contains "under" and takes a
     * single boolean, resolved at runtime.
     */
    private static Style withUnderlineCompat(Style style) {
        if (style == null) return null;
        try {
            // Scans public Style methods and takes the first whose name contains "under", returns
            // Style and takes one boolean. If none matches or the call throws, the style comes
            // back without underline.
            for (Method m : Style.class.getMethods()) {
                if (m.getReturnType() != Style.class) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (!n.contains("under")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 1) continue;
                if (p[0] == boolean.class || p[0] == Boolean.class) {
                    return (Style) m.invoke(style, true);
                }
            }
        } catch (Throwable ignored) {
            // underline optional
        }
        return style;
    }

    /**
     * Accepts a static factory whose name contains "url" and which takes a single String or URI
     * argument; the first match wins. Returns null if none matches or the call throws.
     */
    private static ClickEvent tryOpenUrlClick(String url) {
        try {
            for (Method m : ClickEvent.class.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != ClickEvent.class) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (!n.contains("url")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0] == String.class) {
                    return (ClickEvent) m.invoke(null, url);
                }
                if (p.length == 1 && "java.net.URI".equals(p[0].getName())) {
                    return (ClickEvent) m.invoke(null, URI.create(url));
                }
            }
        } catch (Throwable ignored) {
            // click event optional
        }
        return null;
    }

    /**
     * Takes the first static factory with "text" in its name and a single Component-compatible
     * parameter, or returns null.
     */
    private static HoverEvent tryShowTextHover(Component text) {
        try {
            for (Method m : HoverEvent.class.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) || m.getReturnType() != HoverEvent.class) continue;
                String n = m.getName().toLowerCase(Locale.ROOT);
                if (!n.contains("text")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && Component.class.isAssignableFrom(p[0])) {
                    return (HoverEvent) m.invoke(null, text);
                }
            }
        } catch (Throwable ignored) {
            // optional
        }
        return null;
    }

    /**
     * @return true if the held stack is non-empty, is not a black drawing stack, and the player
     *     may not use colored dyes.
     */
    public static boolean isColoredPaintBlockedWithoutPremium(ServerPlayer player, ItemStack heldMain) {
        // Unlike blockColoredPaintWithMessageIfNeeded, this treats a null or empty hand as never
        // blocked and sends no message.
        if (heldMain == null || heldMain.isEmpty()) return false;
        if (FabricPolymerBlocks.isBlackDrawingStack(heldMain)) return false;
        return !mayUseColoredDyes(player);
    }

    /**
     * @return true if the caller must not apply the paint and has already received the cooldown
     *     chat message (if applicable).
     */
    public static boolean blockColoredPaintWithMessageIfNeeded(ServerPlayer player, ItemStack heldMain) {
        if (FabricPolymerBlocks.isBlackDrawingStack(heldMain)) return false;
        if (mayUseColoredDyes(player)) return false;
        // When the cooldown refuses, no message is sent, but true is still returned so the paint
        // stays blocked.
        if (PREMIUM_HINT.tryNotify(player.getUUID())) {
            sendPremiumMessage(player);
        }
        return true;
    }

    /**
     * Flush-path: drop a stroke unless {@link PremiumPaintPolicy#strokeAllowed} passes. Includes
     * the same cooldown-message hooks as {@link #blockColoredPaintWithMessageIfNeeded}.
     */
    public static boolean shouldSkipFlushedStroke(ServerPlayer player, byte mapColorId) {
        // The allow decision is made entirely by PremiumPaintPolicy from the colour permission and
        // the stroke's map colour id; a refused stroke shares the same cooldown notice.
        if (PremiumPaintPolicy.strokeAllowed(AccountVariantService.INSTANCE.canColor(player.getUUID()), mapColorId)) {
            return false;
        }
        if (PREMIUM_HINT.tryNotify(player.getUUID())) {
            sendPremiumMessage(player);
        }
        return true;
    }
}
