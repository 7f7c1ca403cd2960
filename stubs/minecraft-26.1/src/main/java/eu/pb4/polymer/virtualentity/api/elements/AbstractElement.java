// Stand-in for Polymer's AbstractElement.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractElement implements VirtualElement, ServerEntity {
    private static int nextId = 100_000;

    private final int id = nextId++;
    private ElementHolder holder;
    private Vec3 offset = Vec3.ZERO;

    @Override
    public void setHolder(ElementHolder holder) { this.holder = holder; }

    public void setOffset(Vec3 offset) { this.offset = offset; }

    public Vec3 getCurrentPos() {
        return holder == null || holder.getAttachment() == null ? offset : holder.getAttachment().getPos().add(offset);
    }

    protected abstract String entityType();

    @Override
    public int trackedId() { return id; }

    @Override
    public String spawnInfo() { return "type=" + entityType() + " pos=" + getCurrentPos(); }
}
