// Stand-in for Polymer's HolderAttachment.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public interface HolderAttachment {
    ElementHolder holder();

    ServerLevel getWorld();

    Vec3 getPos();

    void destroy();
}
