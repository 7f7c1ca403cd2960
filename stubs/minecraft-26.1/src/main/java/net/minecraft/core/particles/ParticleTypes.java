// Stand-in for Minecraft 26.1's ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SMOKE = simple("minecraft:smoke");
    public static final ParticleOptions FLAME = simple("minecraft:flame");

    private ParticleTypes() {}

    private static ParticleOptions simple(String id) {
        return new ParticleOptions() {
            @Override
            public String toString() { return id; }
        };
    }
}
