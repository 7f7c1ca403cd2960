// Stand-in for Minecraft 1.21.4's ResourcePackSendS2CPacket (intermediary class_2720): the resource pack push.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

public record class_2720(UUID id, String url, String hash, boolean required, Optional<class_2561> prompt)
        implements class_2596 {
    @Override
    public String toString() {
        return "resource_pack_push url=" + url + " hash=" + hash + " required=" + required + " prompt="
                + prompt.map(class_2561::getString).map(s -> "\"" + s + "\"").orElse("none") + " id=" + id;
    }
}
