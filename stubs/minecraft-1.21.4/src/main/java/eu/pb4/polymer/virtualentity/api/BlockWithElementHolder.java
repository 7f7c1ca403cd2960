// Stand-in for Polymer's BlockWithElementHolder: a block whose placement creates a holder of virtual elements
// (the world calls createElementHolder when the block is set, and destroys the holder when it changes).
package eu.pb4.polymer.virtualentity.api;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public interface BlockWithElementHolder {
    @Nullable
    default ElementHolder createElementHolder(class_3218 world, class_2338 pos, class_2680 initialBlockState) {
        return null;
    }
}
