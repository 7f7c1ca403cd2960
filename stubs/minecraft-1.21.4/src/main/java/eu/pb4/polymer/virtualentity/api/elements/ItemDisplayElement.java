// Stand-in for Polymer's ItemDisplayElement: a virtual item display; its stack is sent as each watcher's
// client gets it.
package eu.pb4.polymer.virtualentity.api.elements;

import java.util.Map;

import net.minecraft.ClientView;
import net.minecraft.class_1799;

public class ItemDisplayElement extends DisplayElement {
    private class_1799 item = class_1799.field_8037;

    public ItemDisplayElement() {
    }

    public ItemDisplayElement(class_1799 item) {
        this.item = item;
    }

    public void setItem(class_1799 item) {
        this.item = item;
        markDirty("item");
    }

    @Override
    protected String entityType() { return "minecraft:item_display"; }

    @Override
    protected Map<String, Object> data() {
        Map<String, Object> m = super.data();
        m.put("item", ClientView.stack(item));
        return m;
    }
}
