// Stand-in for the yarn-named ComponentType that FabricPlayer looks up by reflection; class_9331 is one.
package net.minecraft.component;

public interface ComponentType {
}
