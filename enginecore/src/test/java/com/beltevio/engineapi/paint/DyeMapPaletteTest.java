/*
 * Checks how dye and drawing item ids map to single map colour bytes through DyeMapPalette. The
 * sixteen vanilla dyes give sixteen distinct values. Black dye, ink sac, coal and charcoal share
 * one value and count as black drawing items. Any other id, a bare id without namespace, or null
 * gives -1.
 */
package com.beltevio.engineapi.paint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DyeMapPaletteTest {

    @Test
    void sixteenDyesGiveSixteenColoursAndBlackItemsDrawBlack() {
        Set<Byte> colours = new HashSet<>();
        for (String c : List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black")) {
            byte b = DyeMapPalette.fromItemId("minecraft:" + c + "_dye");
            // Every dye value is either 119, the black value, or positive with remainder 2 when
            // divided by 4; the dye name is the failure message.
            assertTrue(b == 119 || (b > 0 && b % 4 == 2), c);
            colours.add(b);
        }
        assertEquals(16, colours.size());
        assertEquals(34, DyeMapPalette.fromItemId("minecraft:white_dye"));
        assertEquals(114, DyeMapPalette.fromItemId("minecraft:red_dye"));
        for (String black : List.of("minecraft:black_dye", "minecraft:ink_sac", "minecraft:coal", "minecraft:charcoal")) {
            assertTrue(DyeMapPalette.isBlackDrawingItemId(black));
            assertEquals(119, DyeMapPalette.fromItemId(black));
        }
        assertFalse(DyeMapPalette.isBlackDrawingItemId("minecraft:red_dye"));
        assertEquals(-1, DyeMapPalette.fromItemId("minecraft:stone"));
        assertEquals(-1, DyeMapPalette.fromItemId("red_dye"));
        assertEquals(-1, DyeMapPalette.fromItemId(null));
    }
}
