// Stand-in for Minecraft 1.21.4's ComponentType (intermediary class_9331): the key of one data component.
package net.minecraft;

public final class class_9331<T> {
    final String name;

    class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
