package com.beltevio.enginecore.painttablet;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

/** At most one premium hint per player per window. */
public final class PremiumPaintMessageCooldown {
    private final long windowMs;
    private final LongSupplier clockMs;
    private final Map<UUID, Long> lastHintMs = new ConcurrentHashMap<>();

    public PremiumPaintMessageCooldown(long windowMs) {
        this(windowMs, () -> System.nanoTime() / 1_000_000L);
    }

    PremiumPaintMessageCooldown(long windowMs, LongSupplier clockMs) {
        this.windowMs = windowMs;
        this.clockMs = clockMs;
    }

    /** True (and the window restarts) when the player got no hint within the last window. */
    public boolean tryNotify(UUID playerId) {
        long now = clockMs.getAsLong();
        boolean[] due = {false};
        lastHintMs.compute(playerId, (id, last) -> {
            due[0] = last == null || now - last >= windowMs;
            return due[0] ? now : last;
        });
        return due[0];
    }
}
