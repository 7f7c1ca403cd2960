// Stand-in for Minecraft 1.21.4's ParticleEffect (intermediary class_2394); toString is what a client gets.
package net.minecraft;

public interface class_2394 {
}
