// Stand-in for Minecraft 26.1's Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting c) { return new Style(c, underlined, clickEvent, hoverEvent); }

    public Style withUnderlined(boolean u) { return new Style(color, u, clickEvent, hoverEvent); }

    public Style withClickEvent(ClickEvent e) { return new Style(color, underlined, e, hoverEvent); }

    public Style withHoverEvent(HoverEvent e) { return new Style(color, underlined, clickEvent, e); }

    @Override
    public String toString() {
        if (this.equals(EMPTY)) return "";
        StringBuilder sb = new StringBuilder("{");
        if (color != null) sb.append("color=").append(color.name().toLowerCase()).append(',');
        if (underlined) sb.append("underlined,");
        if (clickEvent != null) sb.append(clickEvent).append(',');
        if (hoverEvent != null) sb.append(hoverEvent).append(',');
        return sb.substring(0, sb.length() - 1) + "}";
    }
}
