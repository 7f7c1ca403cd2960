package com.beltevio.enginecore.map;

/** Drawing into a map's colour array (row-major, index y * width + x). */
public final class MapRaster {
    private MapRaster() {
    }

    /** What a draw call did: whether any byte changed, and the bounds of the changed bytes. */
    public static final class Result {
        public final boolean updated;
        public final DirtyRect dirtyRect;

        Result(boolean updated, DirtyRect dirtyRect) {
            this.updated = updated;
            this.dirtyRect = dirtyRect;
        }
    }

    /**
     * Draws a line from (x0, y0) to (x1, y1) with a square brush reaching {@code radius} pixels
     * each way from every line point (radius 0 is one pixel). Pixels outside the array are
     * skipped, so the dirty rectangle always lies inside it.
     */
    public static Result drawLineSquareBrush(byte[] colors, int width, int height,
                                             int x0, int y0, int x1, int y1, int radius, byte colorId) {
        int r = Math.max(0, radius);
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        // Bresenham over the line; every step stamps the square brush.
        int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int x = x0, y = y0;
        while (true) {
            for (int py = Math.max(0, y - r); py <= Math.min(height - 1, y + r); py++) {
                for (int px = Math.max(0, x - r); px <= Math.min(width - 1, x + r); px++) {
                    int i = py * width + px;
                    if (colors[i] != colorId) {
                        colors[i] = colorId;
                        minX = Math.min(minX, px);
                        minY = Math.min(minY, py);
                        maxX = Math.max(maxX, px);
                        maxY = Math.max(maxY, py);
                    }
                }
            }
            if (x == x1 && y == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y += sy;
            }
        }
        boolean updated = maxX >= minX;
        return new Result(updated, updated ? new DirtyRect(minX, minY, maxX, maxY) : DirtyRect.EMPTY);
    }
}
