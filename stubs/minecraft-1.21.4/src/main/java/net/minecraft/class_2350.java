// Stand-in for Minecraft 1.21.4's Direction (intermediary class_2350) and its Axis (class_2351).
package net.minecraft;

import java.util.Locale;

/**
 * Directions in Minecraft's order, so ordinal ^ 1 gives each one's opposite; only the x and z
 * offsets have getters.
 */
public enum class_2350 {
    field_11033(0, -1, 0, class_2351.field_11052), // down
    field_11036(0, 1, 0, class_2351.field_11052), // up
    field_11043(0, 0, -1, class_2351.field_11051), // north
    field_11035(0, 0, 1, class_2351.field_11051), // south
    field_11039(-1, 0, 0, class_2351.field_11048), // west
    field_11034(1, 0, 0, class_2351.field_11048); // east

    private static final String[] NAMES = {"down", "up", "north", "south", "west", "east"};
    final int dx;
    final int dy;
    final int dz;
    private final class_2351 axis;

    class_2350(int dx, int dy, int dz, class_2351 axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public class_2351 method_10166() { return axis; }

    public int method_10148() { return dx; }

    public int method_10165() { return dz; }

    static class_2350 byName(String name) {
        for (class_2350 d : values()) {
            if (d.toString().equals(name.toLowerCase(Locale.ROOT))) return d;
        }
        // An unknown name throws here, unlike Minecraft's byName, which returns null.
        throw new IllegalArgumentException("Unknown direction '" + name + "'");
    }

    /** The horizontal direction a yaw faces. */
    static class_2350 fromYaw(float yaw) {
        int i = Math.floorMod(Math.round(yaw / 90.0F), 4);
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[i];
    }

    @Override
    public String toString() { return NAMES[ordinal()]; }

    public enum class_2351 {
        field_11048, // x
        field_11052, // y
        field_11051; // z

        public boolean method_10179() { return this != field_11052; }
    }
}
