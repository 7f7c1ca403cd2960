/*
 * Tests the premium paint rules. Without premium, PremiumPaintPolicy allows colour byte 119 but
 * not 118. PremiumPaintMessageCooldown lets a hint out at most once per window for each player,
 * timed by an injected clock.
 */
package com.beltevio.enginecore.painttablet;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PremiumPaintTest {

    @Test
    void onlyBlackIsFreeWithoutPremium() {
        assertTrue(PremiumPaintPolicy.strokeAllowed(false, (byte) 119));
        assertFalse(PremiumPaintPolicy.strokeAllowed(false, (byte) 118));
        assertTrue(PremiumPaintPolicy.strokeAllowed(true, (byte) 114));
    }

    @Test
    void hintGoesOutOncePerPlayerPerWindow() {
        AtomicLong now = new AtomicLong(1_000);
        // A 30000 ms window whose clock reads the AtomicLong, so the test moves time without
        // waiting.
        PremiumPaintMessageCooldown cooldown = new PremiumPaintMessageCooldown(30_000, now::get);
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        assertTrue(cooldown.tryNotify(alice));
        now.addAndGet(29_999);
        assertFalse(cooldown.tryNotify(alice));
        assertTrue(cooldown.tryNotify(bob));
        now.addAndGet(1);
        assertTrue(cooldown.tryNotify(alice));
        // That hint started a new window.
        now.addAndGet(29_999);
        assertFalse(cooldown.tryNotify(alice));
    }
}
