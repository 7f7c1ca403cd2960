// Stand-in for Minecraft 26.1's EquipmentSlot.
package net.minecraft.world.entity;

import java.util.Locale;

/**
 * It lacks the real BODY and SADDLE slots.
 */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    public static EquipmentSlot byName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
