// Stand-in for Minecraft 1.21.4's DataComponentTypes (intermediary class_9334): the components the project uses.
package net.minecraft;

public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<Integer> field_49629 = new class_9331<>("damage");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    /**
     * Typed Object here, unlike the game, whose enchantments component has its own value type.
     */
    public static final class_9331<Object> field_49633 = new class_9331<>("enchantments");
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
    public static final class_9331<class_2561> field_50239 = new class_9331<>("item_name");
    public static final class_9331<class_2960> field_54199 = new class_9331<>("item_model");
}
