// Stand-in for Minecraft 1.21.4's Entity (intermediary class_1297): id, uuid, world, position and rotation.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    final int id = nextEntityId();
    UUID uuid = new UUID(0L, id);
    class_3218 world;
    double x;
    double y;
    double z;
    float yaw;
    float pitch;

    /** The next network entity id; Polymer's virtual elements take theirs from here too. */
    public static int nextEntityId() {
        return NEXT_ID.incrementAndGet();
    }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    public UUID method_5667() { return uuid; }

    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public boolean method_5715() { return false; }

    String pos() {
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }
}
