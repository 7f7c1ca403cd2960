// Stand-in for Polymer's VirtualElement.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public interface VirtualElement {
    void setHolder(ElementHolder holder);

    default void tick() {
    }

    interface InteractionHandler {
        default void interact(ServerPlayer player, InteractionHand hand, Vec3 hitPos, boolean secondary) {
        }

        default void attack(ServerPlayer player) {
        }

        default void pickItem(ServerPlayer player, boolean creative) {
        }
    }
}
