// Part of the Minecraft 1.21.4 stand-in (no game counterpart): a clientbound packet of the stand-in, whose text
// is worked out when it is sent, so stacks and blocks in it are shown as that client gets them.
package net.minecraft;

import java.util.function.Supplier;

public final class ClientPacket implements class_2596 {
    private final Supplier<String> text;

    public ClientPacket(Supplier<String> text) {
        this.text = text;
    }

    @Override
    public String toString() { return text.get(); }
}
