// Stand-in for Polymer's InteractionElement.
package eu.pb4.polymer.virtualentity.api.elements;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class InteractionElement extends AbstractElement {
    private final VirtualElement.InteractionHandler handler;
    private float width = 1;
    private float height = 1;
    private boolean response;

    public InteractionElement(VirtualElement.InteractionHandler handler) {
        this.handler = handler;
    }

    public VirtualElement.InteractionHandler getHandler() { return handler; }

    public void setWidth(float width) { this.width = width; }

    public void setHeight(float height) { this.height = height; }

    public void setResponse(boolean response) { this.response = response; }

    public AABB getBox() {
        Vec3 p = getCurrentPos();
        return new AABB(p.x - width / 2, p.y, p.z - width / 2, p.x + width / 2, p.y + height, p.z + width / 2);
    }

    @Override
    protected String entityType() { return "minecraft:interaction"; }

    @Override
    public void writeTrackedData(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("width=" + width + " height=" + height + " response=" + response);
    }
}
