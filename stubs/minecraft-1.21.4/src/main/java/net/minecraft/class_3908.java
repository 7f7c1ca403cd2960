// Stand-in for Minecraft 1.21.4's NamedScreenHandlerFactory (intermediary class_3908): a menu factory with a title.
package net.minecraft;

public interface class_3908 extends class_1270 {
    class_2561 method_5476();
}
