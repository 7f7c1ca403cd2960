// Stand-in for Minecraft 1.21.4's ParticleType (intermediary class_2396): a particle id.
package net.minecraft;

public class class_2396<T extends class_2394> {
    final String id;

    class_2396(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return "minecraft:" + id; }
}
