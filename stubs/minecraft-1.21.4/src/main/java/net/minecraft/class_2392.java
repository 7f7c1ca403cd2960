// Stand-in for Minecraft 1.21.4's ItemStackParticleEffect (intermediary class_2392): item particles of a stack.
package net.minecraft;

public class class_2392 implements class_2394 {
    private final class_2396<class_2392> type;
    private final class_1799 stack;

    public class_2392(class_2396<class_2392> type, class_1799 stack) {
        this.type = type;
        this.stack = stack.method_7972();
    }

    @Override
    public String toString() { return type + "{" + ClientView.stack(stack) + "}"; }
}
