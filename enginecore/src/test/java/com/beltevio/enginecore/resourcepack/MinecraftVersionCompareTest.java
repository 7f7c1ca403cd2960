/*
 * Tests MinecraftVersionCompare, which parses a version into major, minor and patch, drops any
 * suffix after a hyphen, and decides whether a client counts as 1.21.4 or later.
 */
package com.beltevio.enginecore.resourcepack;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MinecraftVersionCompareTest {

    @Test
    void modernPackFrom1214On() {
        assertTrue(MinecraftVersionCompare.isAtLeast1214("1.21.4"));
        assertTrue(MinecraftVersionCompare.isAtLeast1214("1.21.10"));
        assertFalse(MinecraftVersionCompare.isAtLeast1214("1.21.3"));
        // A missing patch counts as 0, so 1.21 is older than 1.21.4.
        assertFalse(MinecraftVersionCompare.isAtLeast1214("1.21"));
        // The year-based 26.x versions are newer whatever their minor.
        assertTrue(MinecraftVersionCompare.isAtLeast1214("26.0"));
        assertTrue(MinecraftVersionCompare.isAtLeast1214(" 26.1 "));
    }

    @Test
    void releaseCandidateSuffixesAreDropped() {
        assertArrayEquals(new int[]{26, 1, 0}, MinecraftVersionCompare.parse("26.1-rc-1"));
        assertTrue(MinecraftVersionCompare.isAtLeast1214("1.21.4-rc1"));
        assertEquals(0, MinecraftVersionCompare.compare("1.21.4-pre2", 1, 21, 4));
        assertEquals(-1, MinecraftVersionCompare.compare("1.20.6-rc1", 1, 21, 4));
    }

    @Test
    void unparseableVersionsAreOldForThePackButNewerInCompare() {
        // A snapshot name, a letter or an empty part between dots each make parse return null,
        // which isAtLeast1214 treats as old and compare treats as newer.
        for (String v : new String[]{null, "", "25w14a", "1.x.4", "1..4"}) {
            assertNull(MinecraftVersionCompare.parse(v), v);
            assertFalse(MinecraftVersionCompare.isAtLeast1214(v), v);
            assertEquals(1, MinecraftVersionCompare.compare(v, 1, 21, 4), v);
        }
    }
}
