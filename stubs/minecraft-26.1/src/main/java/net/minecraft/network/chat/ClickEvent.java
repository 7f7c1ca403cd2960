// Stand-in for Minecraft 26.1's ClickEvent.
package net.minecraft.network.chat;

import java.net.URI;

public record ClickEvent(String action, String value) {
    public static ClickEvent openUrl(URI uri) {
        return new ClickEvent("open_url", uri.toString());
    }

    @Override
    public String toString() { return "click=" + action + ":" + value; }
}
