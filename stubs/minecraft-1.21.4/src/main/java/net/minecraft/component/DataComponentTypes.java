// Stand-in for the yarn-named DataComponentTypes that FabricPlayer looks up by reflection.
package net.minecraft.component;

import net.minecraft.class_9334;

public final class DataComponentTypes {
    private DataComponentTypes() {}

    public static final ComponentType CUSTOM_MODEL_DATA = class_9334.field_49637;
}
