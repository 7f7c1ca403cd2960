// Stand-in for Polymer's DisplayElement: a virtual display entity (yaw, scale, brightness); its changes are
// sent to the watchers on the holder's tick.
package eu.pb4.polymer.virtualentity.api.elements;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.ClientPacket;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_8104;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public abstract class DisplayElement {
    private final int id = class_1297.nextEntityId();
    private float yaw;
    private Vector3fc scale = new Vector3f(1.0F);
    private class_8104 brightness;
    private final Set<String> dirty = new TreeSet<>();

    public int id() { return id; }

    public void setYaw(float yaw) {
        this.yaw = yaw;
        dirty.add("yaw");
    }

    /**
     * Scale is marked dirty even when the new value equals the old one, so an unchanged scale is
     * sent again; Polymer's tracked data is sent only on a change.
     */
    public void setScale(Vector3fc scale) {
        this.scale = new Vector3f(scale);
        dirty.add("scale");
    }

    public void setBrightness(@Nullable class_8104 brightness) {
        if (!Objects.equals(this.brightness, brightness)) dirty.add("brightness");
        this.brightness = brightness;
    }

    @Nullable
    public class_8104 getBrightness() { return brightness; }

    protected void markDirty(String field) {
        dirty.add(field);
    }

    protected abstract String entityType();

    /** Field name to the value the client is sent (worked out while the packet is written). */
    protected Map<String, Object> data() {
        Map<String, Object> m = new TreeMap<>();
        m.put("yaw", yaw);
        m.put("scale", String.format(Locale.ROOT, "%s,%s,%s", scale.x(), scale.y(), scale.z()));
        m.put("brightness", brightness == null ? "default" : brightness);
        return m;
    }

    private String line(Set<String> fields) {
        StringBuilder sb = new StringBuilder("set_entity_data id=" + id);
        data().forEach((k, v) -> {
            if (fields.contains(k)) sb.append(' ').append(k).append('=').append(v);
        });
        return sb.toString();
    }

    public void startWatching(class_3222 player, double[] pos) {
        player.field_13987.method_14364(new ClientPacket(() -> String.format(Locale.ROOT,
                "add_entity id=%d %s %.2f %.2f %.2f yaw=%s", id, entityType(), pos[0], pos[1], pos[2], yaw)));
        player.field_13987.method_14364(new ClientPacket(() -> line(data().keySet())));
    }

    public void sendChanges(Set<class_3222> watchers) {
        if (dirty.isEmpty()) return;
        Set<String> fields = Set.copyOf(dirty);
        dirty.clear();
        for (class_3222 p : watchers) p.field_13987.method_14364(new ClientPacket(() -> line(fields)));
    }
}
