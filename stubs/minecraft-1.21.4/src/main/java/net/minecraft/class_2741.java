// Stand-in for Minecraft 1.21.4's block state Properties (intermediary class_2741) the project uses.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

/**
 * Only three properties; facing allows just the four horizontal directions.
 */
public final class class_2741 {
    private class_2741() {}

    public static final class_2769<class_2350> field_12481 = new class_2769<>("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));
    public static final class_2769<Boolean> field_12548 = new class_2769<>("lit", List.of(false, true));
    public static final class_2769<Integer> field_12538 = new class_2769<>("level",
            IntStream.rangeClosed(0, 15).boxed().toList());
}
