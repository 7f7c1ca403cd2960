// Stand-in for Minecraft 1.21.4's EnderChestInventory (intermediary class_1730): 27 slots per player.
package net.minecraft;

public class class_1730 extends class_1277 {
    public class_1730() {
        super(27);
    }
}
