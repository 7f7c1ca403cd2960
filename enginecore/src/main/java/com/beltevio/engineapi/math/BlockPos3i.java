package com.beltevio.engineapi.math;

/** A block position in world coordinates. */
public record BlockPos3i(int x, int y, int z) {
    public static BlockPos3i of(int x, int y, int z) {
        return new BlockPos3i(x, y, z);
    }
}
