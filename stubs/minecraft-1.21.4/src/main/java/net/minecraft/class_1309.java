// Stand-in for Minecraft 1.21.4's LivingEntity (intermediary class_1309): landing after a fall sends the
// block particle burst of the landed block.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    float fallDistance;

    protected void fall(double heightDifference, boolean onGround, class_2680 state, class_2338 landedPosition) {
        if (!method_37908().method_8608() && onGround && fallDistance > 0.0F && !state.method_26215()) {
            double d = Math.min(0.2F + fallDistance / 15.0F, 2.5);
            int count = (int) (150.0 * d);
            ((class_3218) method_37908()).method_65096(new class_2388(class_2398.field_11217, state),
                    method_23317(), method_23318(), method_23321(), count, 0.0, 0.0, 0.0, 0.15F);
        }
        if (onGround) {
            fallDistance = 0.0F;
        }
    }
}
