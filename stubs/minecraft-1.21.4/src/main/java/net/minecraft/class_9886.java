// Stand-in for Minecraft 1.21.4's ToolMaterial (intermediary class_9886): the vanilla tool tiers.
package net.minecraft;

public final class class_9886 {
    public static final class_9886 field_52585 = new class_9886(59); // wood
    public static final class_9886 field_52586 = new class_9886(131); // stone
    public static final class_9886 field_52587 = new class_9886(250); // iron
    public static final class_9886 field_52588 = new class_9886(1561); // diamond
    public static final class_9886 field_52589 = new class_9886(32); // gold
    public static final class_9886 field_52590 = new class_9886(2031); // netherite

    final int durability;

    private class_9886(int durability) {
        this.durability = durability;
    }
}
