// Stand-in for Polymer's ChunkAttachment.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.impl.HolderTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class ChunkAttachment implements HolderAttachment {
    private final ElementHolder holder;
    private final ServerLevel world;
    private final Vec3 pos;

    private ChunkAttachment(ElementHolder holder, ServerLevel world, Vec3 pos) {
        this.holder = holder;
        this.world = world;
        this.pos = pos;
    }

    public static ChunkAttachment ofTicking(ElementHolder holder, ServerLevel world, BlockPos pos) {
        if (!world.isLoaded(pos)) throw new IllegalStateException("Chunk of " + pos + " is not loaded");
        if (holder.getAttachment() != null) holder.getAttachment().destroy();
        ChunkAttachment attachment = new ChunkAttachment(holder, world, new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
        holder.setAttachment(attachment);
        HolderTracker.attach(attachment);
        return attachment;
    }

    @Override
    public ElementHolder holder() { return holder; }

    @Override
    public ServerLevel getWorld() { return world; }

    @Override
    public Vec3 getPos() { return pos; }

    @Override
    public void destroy() {
        HolderTracker.detach(this);
        if (holder.getAttachment() == this) holder.setAttachment(null);
    }
}
