// Stand-in for Minecraft 1.21.4's BlockHitResult (intermediary class_3965): the block and face a player aims at.
package net.minecraft;

public class class_3965 {
    class_3965(class_2338 pos, class_2350 side) {
    }
}
