// Stand-in for Minecraft 1.21.4's ServerPlayNetworkHandler (intermediary class_3244): a player's connection;
// every packet sent prints as one line, written with that player as the packet context.
package net.minecraft;

import xyz.nucleoid.packettweaker.PacketContext;

public class class_3244 {
    public final class_3222 field_14140;

    class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14364(class_2596 packet) {
        PacketContext.runWith(field_14140, () ->
                GameConsole.out.println("[" + field_14140.name + "] <- " + packet));
    }

    /** The yarn-named form the resource-pack sender looks up by reflection. */
    public void sendPacket(class_2596 packet) {
        method_14364(packet);
    }
}
