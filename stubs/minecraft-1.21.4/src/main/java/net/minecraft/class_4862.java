// Stand-in for Minecraft 1.21.4's ForgingScreenHandler (intermediary class_4862): a menu that recomputes its result.
package net.minecraft;

public abstract class class_4862 extends class_1703 {
    protected class_4862(class_3917 type, int syncId) {
        super(type, syncId);
    }

    public abstract void method_24928();
}
