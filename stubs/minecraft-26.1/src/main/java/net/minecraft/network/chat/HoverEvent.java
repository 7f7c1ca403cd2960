// Stand-in for Minecraft 26.1's HoverEvent.
package net.minecraft.network.chat;

public record HoverEvent(Component text) {
    public static HoverEvent showText(Component text) {
        return new HoverEvent(text);
    }

    @Override
    public String toString() { return "hover=show_text:" + text; }
}
