// Stand-in for Minecraft 26.1's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    /**
     * It keeps no fixed range, unlike the real event.
     */
    public static SoundEvent createVariableRangeEvent(Identifier id) {
        return new SoundEvent(id);
    }

    @Override
    public String toString() { return location.toString(); }
}
