// Stand-in for Minecraft 1.21.4's ToolMaterial (intermediary class_9886): the vanilla tool tiers.
package net.minecraft;

public final class class_9886 {
    public static final class_9886 field_52585 = new class_9886(); // wood
    public static final class_9886 field_52586 = new class_9886(); // stone
    public static final class_9886 field_52587 = new class_9886(); // iron
    public static final class_9886 field_52588 = new class_9886(); // diamond
    public static final class_9886 field_52589 = new class_9886(); // gold
    public static final class_9886 field_52590 = new class_9886(); // netherite

    private class_9886() {
    }
}
