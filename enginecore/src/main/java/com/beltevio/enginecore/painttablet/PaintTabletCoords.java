package com.beltevio.enginecore.painttablet;

import com.beltevio.engineapi.math.BlockPos3i;
import com.beltevio.engineapi.math.Face;

/**
 * Face pixels of paint tablets: 128 per block, x to the right and y downwards as a player facing
 * the face sees it (upright on the four walls; on UP the top edge is north, on DOWN it is south).
 */
public final class PaintTabletCoords {
    public static final int PIXELS_PER_BLOCK = 128;

    private PaintTabletCoords() {
    }

    public static final class Pixel {
        public final int x;
        public final int y;

        public Pixel(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Moves pixel (x, y), given in the face space of the tablet at {@code from}, into the face space
     * of the tablet at {@code to} on the same plane. The result may lie outside 0..127 when the
     * point is not on that tablet.
     */
    public static Pixel translateWorldPixelToTablet(Face face, BlockPos3i from, BlockPos3i to, int x, int y) {
        int dx = from.x() - to.x();
        int dy = from.y() - to.y();
        int dz = from.z() - to.z();
        // Block steps along the face's right (u) and down (v) directions.
        int du;
        int dv;
        switch (face) {
            case NORTH -> { du = -dx; dv = -dy; }
            case SOUTH -> { du = dx; dv = -dy; }
            case EAST -> { du = -dz; dv = -dy; }
            case WEST -> { du = dz; dv = -dy; }
            case UP -> { du = dx; dv = dz; }
            default -> { du = dx; dv = -dz; }
        }
        return new Pixel(x + du * PIXELS_PER_BLOCK, y + dv * PIXELS_PER_BLOCK);
    }
}
