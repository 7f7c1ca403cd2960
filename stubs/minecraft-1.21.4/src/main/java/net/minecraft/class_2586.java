// Stand-in for Minecraft 1.21.4's BlockEntity (intermediary class_2586): data attached to one block position.
package net.minecraft;

public class class_2586 {
    final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
    }

    public void method_5431() {
    }

    /** Called when the block entity leaves the world. */
    public void method_11012() {
        removed = true;
    }
}
