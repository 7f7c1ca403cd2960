// Stand-in for Polymer's ElementHolder.
package eu.pb4.polymer.virtualentity.api;

import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;
import eu.pb4.polymer.virtualentity.api.elements.VirtualElement;

import java.util.ArrayList;
import java.util.List;

public class ElementHolder {
    private final List<VirtualElement> elements = new ArrayList<>();
    private HolderAttachment attachment;

    public boolean addElement(VirtualElement element) {
        elements.add(element);
        element.setHolder(this);
        return true;
    }

    public void removeElement(VirtualElement element) {
        elements.remove(element);
    }

    public List<VirtualElement> getElements() { return elements; }

    public HolderAttachment getAttachment() { return attachment; }

    public void setAttachment(HolderAttachment attachment) { this.attachment = attachment; }

    public void tick() {
        for (VirtualElement e : List.copyOf(elements)) e.tick();
    }

    public void destroy() {
        if (attachment != null) attachment.destroy();
        attachment = null;
    }
}
