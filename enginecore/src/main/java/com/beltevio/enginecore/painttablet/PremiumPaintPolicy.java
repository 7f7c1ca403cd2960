package com.beltevio.enginecore.painttablet;

import com.beltevio.engineapi.paint.DyeMapPalette;

/** Colours other than black need the account's premium (purchase) flag. */
public final class PremiumPaintPolicy {
    private PremiumPaintPolicy() {
    }

    public static boolean strokeAllowed(boolean canColor, byte mapColorId) {
        return canColor || mapColorId == DyeMapPalette.BLACK;
    }
}
