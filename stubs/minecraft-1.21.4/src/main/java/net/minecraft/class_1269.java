// Stand-in for Minecraft 1.21.4's ActionResult (intermediary class_1269): how a use went; PASS lets the game go on.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5812 = new class_1269("success");
    public static final class_1269 field_21466 = new class_1269("consume");
    public static final class_1269 field_5811 = new class_1269("pass");
    public static final class_1269 field_5814 = new class_1269("fail");

    private final String name;

    private class_1269(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
