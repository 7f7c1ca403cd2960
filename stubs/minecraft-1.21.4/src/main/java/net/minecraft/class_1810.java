// Stand-in for Minecraft 1.21.4's PickaxeItem (intermediary class_1810): a one-per-stack tool of a tool material.
package net.minecraft;

public class class_1810 extends class_1792 {
    public class_1810(class_9886 material, float attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }
}
