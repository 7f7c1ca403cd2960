// Stand-in for Polymer's PolymerBlockUtils: block entity types kept from clients.
package eu.pb4.polymer.core.api.block;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2591;

public final class PolymerBlockUtils {
    private PolymerBlockUtils() {}

    private static final Set<class_2591<?>> SERVER_ONLY = ConcurrentHashMap.newKeySet();

    public static void registerBlockEntity(class_2591<?>... types) {
        // Set.of throws when the same type is passed twice or a type is null; Polymer's method
        // just adds the types as given.
        SERVER_ONLY.addAll(Set.of(types));
    }

    public static boolean isPolymerBlockEntityType(class_2591<?> type) {
        return SERVER_ONLY.contains(type);
    }
}
