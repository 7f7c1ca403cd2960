// Stand-in for Minecraft 1.21.4's BlockPos (intermediary class_2338): an immutable block position.
package net.minecraft;

public class class_2338 {
    final int x;
    final int y;
    final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2338 method_10093(class_2350 d) {
        return method_10069(d.dx, d.dy, d.dz);
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    public class_2338 method_10062() { return this; }

    /** Packs the position into one long (x and z 26 bits, y 12 bits). */
    public long method_10063() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    double distSq(double px, double py, double pz) {
        double a = x + 0.5 - px, b = y + 0.5 - py, c = z + 0.5 - pz;
        return a * a + b * b + c * c;
    }

    long chunk() {
        // Puts chunk x in the high half and chunk z in the low half, the reverse of the game's
        // ChunkPos packing.
        return ((long) (x >> 4) << 32) | ((z >> 4) & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (x * 31 + y) * 31 + z; }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
