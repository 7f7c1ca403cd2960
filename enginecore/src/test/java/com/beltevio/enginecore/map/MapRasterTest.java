/*
 * Tests MapRaster.drawLineSquareBrush on a 128 by 128 colour array: which pixels a stroke paints,
 * the dirty rectangle it reports, and whether anything changed.
 */
package com.beltevio.enginecore.map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MapRasterTest {

    private static int count(byte[] colors, byte c) {
        int n = 0;
        for (byte b : colors) if (b == c) n++;
        return n;
    }

    @Test
    void squareBrushLineColoursItsBandAndReportsTheChange() {
        byte[] colors = new byte[128 * 128];
        // Radius 1 around the horizontal line from x 10 to 20 at y 10 covers x 9 to 21 and y 9 to
        // 11, which is 13 by 3, or 39 pixels.
        MapRaster.Result r = MapRaster.drawLineSquareBrush(colors, 128, 128, 10, 10, 20, 10, 1, (byte) 5);
        assertTrue(r.updated);
        DirtyRect d = r.dirtyRect;
        assertEquals(9, d.minX);
        assertEquals(9, d.minY);
        assertEquals(13, d.width());
        assertEquals(3, d.height());
        assertEquals(13 * 3, count(colors, (byte) 5));
        // Pixels sit at y * 128 + x; (8, 10) lies just left of the band and (10, 12) just below
        // it.
        assertEquals(0, colors[10 * 128 + 8]);
        assertEquals(0, colors[12 * 128 + 10]);

        // The same stroke again changes nothing.
        MapRaster.Result again = MapRaster.drawLineSquareBrush(colors, 128, 128, 20, 10, 10, 10, 1, (byte) 5);
        assertFalse(again.updated);
        assertTrue(again.dirtyRect.isEmpty());
        assertEquals(0, again.dirtyRect.width());

        // A steep line with radius 0 steps one pixel per row; only the changed part is dirty.
        MapRaster.Result steep = MapRaster.drawLineSquareBrush(colors, 128, 128, 15, 8, 17, 14, 0, (byte) 6);
        // Rows 8 to 14 give seven pixels, one per row.
        assertEquals(7, count(colors, (byte) 6));
        assertEquals(8, steep.dirtyRect.minY);
        assertEquals(14, steep.dirtyRect.maxY);
        assertEquals(17, steep.dirtyRect.maxX);
        assertEquals(6, colors[14 * 128 + 17]);
    }

    @Test
    void strokesPastTheEdgeAreClippedToTheArray() {
        byte[] colors = new byte[128 * 128];
        // Radius 4 around the diagonal from (-5, -5) to (140, 140) reaches both corner pixels,
        // index 0 and 128 * 128 - 1.
        MapRaster.Result r = MapRaster.drawLineSquareBrush(colors, 128, 128, -5, -5, 140, 140, 4, (byte) 7);
        assertTrue(r.updated);
        assertEquals(0, r.dirtyRect.minX);
        assertEquals(0, r.dirtyRect.minY);
        assertEquals(127, r.dirtyRect.maxX);
        assertEquals(127, r.dirtyRect.maxY);
        assertEquals(7, colors[0]);
        assertEquals(7, colors[128 * 128 - 1]);

        // Even with radius 3 the nearest column is 137, past the last column 127, so nothing is
        // painted.
        MapRaster.Result outside = MapRaster.drawLineSquareBrush(colors, 128, 128, 140, 0, 200, 127, 3, (byte) 9);
        assertFalse(outside.updated);
        assertEquals(0, count(colors, (byte) 9));
    }
}
