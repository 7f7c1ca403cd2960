// Stand-in for Minecraft 1.21.4's Packet (intermediary class_2596); toString is the packet as its client sees it.
package net.minecraft;

public interface class_2596 {
}
