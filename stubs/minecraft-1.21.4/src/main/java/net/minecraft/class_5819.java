// Stand-in for Minecraft 1.21.4's Random (intermediary class_5819), seeded so runs repeat.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random = new Random(0);

    public double method_43058() { return random.nextDouble(); }

    long nextLong() { return random.nextLong(); }
}
