// Stand-in for packet-tweaker's PacketContext: the player a packet is being written for, on this thread.
package xyz.nucleoid.packettweaker;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class PacketContext {
    private static final PacketContext EMPTY = new PacketContext(null);
    private static final ThreadLocal<PacketContext> CURRENT = ThreadLocal.withInitial(() -> EMPTY);

    private final class_3222 player;

    private PacketContext(class_3222 player) {
        this.player = player;
    }

    /** The context of the packet being written on this thread; an empty context when none. */
    public static PacketContext get() {
        return CURRENT.get();
    }

    @Nullable
    public class_3222 getPlayer() {
        return player;
    }

    /** Runs the writing of one packet for that player. */
    public static void runWith(class_3222 player, Runnable write) {
        PacketContext previous = CURRENT.get();
        CURRENT.set(new PacketContext(player));
        try {
            write.run();
        } finally {
            CURRENT.set(previous);
        }
    }
}
