// Stand-in for Polymer's ItemDisplayElement.
package eu.pb4.polymer.virtualentity.api.elements;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Brightness;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class ItemDisplayElement extends AbstractElement {
    private ItemStack item = ItemStack.EMPTY;
    private float yaw;
    private Vector3f scale = new Vector3f(1, 1, 1);
    private Brightness brightness;

    public ItemDisplayElement() {
    }

    public ItemDisplayElement(ItemStack item) {
        setItem(item);
    }

    public void setItem(ItemStack item) { this.item = item.copy(); }

    public void setYaw(float yaw) { this.yaw = yaw; }

    public void setScale(Vector3f scale) { this.scale = new Vector3f(scale); }

    public void setBrightness(Brightness brightness) { this.brightness = brightness; }

    @Override
    protected String entityType() { return "minecraft:item_display"; }

    @Override
    public void writeTrackedData(RegistryFriendlyByteBuf buf) {
        buf.writeUtf("item=");
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, item);
        buf.writeUtf(" yaw=" + yaw);
        if (scale.x != 1 || scale.y != 1 || scale.z != 1) buf.writeUtf(" scale=" + scale.x + "," + scale.y + "," + scale.z);
        if (brightness != null) buf.writeUtf(" brightness=" + brightness.block() + "/" + brightness.sky());
    }
}
