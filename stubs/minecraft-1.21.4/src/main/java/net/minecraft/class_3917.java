// Stand-in for Minecraft 1.21.4's ScreenHandlerType (intermediary class_3917): the menu kind a client opens.
package net.minecraft;

public final class class_3917 {
    static final class_3917 CRAFTING = new class_3917("minecraft:crafting");
    static final class_3917 FURNACE = new class_3917("minecraft:furnace");
    private final String id;

    private class_3917(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
