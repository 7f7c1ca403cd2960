// Stand-in for Minecraft 26.1's SoundType.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Holds only break and place sounds; Minecraft's SoundType also has step, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0f, 1.0f, SoundEvents.WOOD_BREAK, SoundEvents.WOOD_PLACE);
    public static final SoundType STONE = new SoundType(1.0f, 1.0f, SoundEvents.STONE_BREAK, SoundEvents.STONE_PLACE);

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    public SoundEvent getBreakSound() { return breakSound; }

    public SoundEvent getPlaceSound() { return placeSound; }
}
