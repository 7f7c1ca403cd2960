// Stand-in for Minecraft 1.21.4's PropertyDelegate (intermediary class_3913): a menu's numbered int values.
package net.minecraft;

public interface class_3913 {
    int method_17390(int index);
}
