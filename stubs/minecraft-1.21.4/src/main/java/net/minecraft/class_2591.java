// Stand-in for Minecraft 1.21.4's BlockEntityType (intermediary class_2591): the factory and blocks of one
// kind of block entity.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public final class class_2591<T extends class_2586> {
    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
    }
}
