// Stand-in for the yarn-named CustomModelDataComponent that FabricPlayer builds by reflection from one int.
package net.minecraft.component.type;

import java.util.List;

import net.minecraft.class_9280;

public class CustomModelDataComponent extends class_9280 {
    public CustomModelDataComponent(int value) {
        super(List.of((float) value), List.of(), List.of(), List.of(value));
    }
}
