/*
 * Checks PaintTabletCoords.translateWorldPixelToTablet, which moves a pixel from one block's face
 * to another block's face. Each block of distance shifts the pixel 128 along the matching face
 * axis, with the sign set by the face.
 */
package com.beltevio.enginecore.painttablet;

import com.beltevio.engineapi.math.BlockPos3i;
import com.beltevio.engineapi.math.Face;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PaintTabletCoordsTest {

    private static void assertMoves(Face face, BlockPos3i from, BlockPos3i to, int x, int y, int ex, int ey) {
        PaintTabletCoords.Pixel p = PaintTabletCoords.translateWorldPixelToTablet(face, from, to, x, y);
        assertEquals(ex, p.x, face + " x");
        assertEquals(ey, p.y, face + " y");
    }

    @Test
    void pixelMovesByOneFaceWidthPerBlockAlongTheFaceAxes() {
        BlockPos3i o = BlockPos3i.of(0, 64, 0);
        assertMoves(Face.NORTH, o, o, 10, 20, 10, 20);
        // Looking at a north face the player faces south, so west (-X) is to the right.
        assertMoves(Face.NORTH, o, BlockPos3i.of(1, 64, 0), 10, 20, 138, 20);
        // On the south face the same one-block step east moves x the other way: 10 - 128 = -118.
        assertMoves(Face.SOUTH, o, BlockPos3i.of(1, 64, 0), 10, 20, -118, 20);
        // The tablet above a point sees it further down.
        assertMoves(Face.SOUTH, o, BlockPos3i.of(0, 65, 0), 10, 20, 10, 148);
        assertMoves(Face.EAST, BlockPos3i.of(0, 64, 1), o, 10, 20, -118, 20);
        assertMoves(Face.WEST, BlockPos3i.of(0, 64, 1), o, 10, 20, 138, 20);
        // For UP and DOWN both axes move: going from (1, 64, 1) to the origin adds 128 to x, and y
        // changes by +128 on UP and -128 on DOWN.
        assertMoves(Face.UP, BlockPos3i.of(1, 64, 1), o, 10, 20, 138, 148);
        assertMoves(Face.DOWN, BlockPos3i.of(1, 64, 1), o, 10, 20, 138, -108);
    }
}
