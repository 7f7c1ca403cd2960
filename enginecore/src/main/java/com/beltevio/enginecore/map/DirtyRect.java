/*
 * Records the area that MapRaster reports as changed after a draw.
 */
package com.beltevio.enginecore.map;

/** Inclusive pixel bounds of a changed area; empty when nothing changed. */
public final class DirtyRect {
    /**
     * Max below min marks it empty, so width and height are 0.
     */
    public static final DirtyRect EMPTY = new DirtyRect(0, 0, -1, -1);

    public final int minX;
    public final int minY;
    public final int maxX;
    public final int maxY;

    public DirtyRect(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public boolean isEmpty() {
        return maxX < minX || maxY < minY;
    }

    public int width() {
        // The bounds are inclusive, so one is added: 3..5 is 3 pixels wide.
        return isEmpty() ? 0 : maxX - minX + 1;
    }

    public int height() {
        return isEmpty() ? 0 : maxY - minY + 1;
    }
}
