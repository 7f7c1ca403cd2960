// Stand-in for Minecraft 1.21.4's LightType (intermediary class_1944).
package net.minecraft;

public enum class_1944 {
    field_9284, // sky
    field_9282 // block
}
