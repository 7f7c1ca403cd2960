// Stand-in for Polymer's ElementHolder: virtual elements sent together to the players watching its attachment.
package eu.pb4.polymer.virtualentity.api;

import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.elements.DisplayElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ClientPacket;
import net.minecraft.class_3222;

public class ElementHolder {
    private final List<DisplayElement> elements = new ArrayList<>();
    private final Set<class_3222> watching = new LinkedHashSet<>();
    private ChunkAttachment attachment;

    /**
     * An element that is already held is listed twice here and spawned again for each watcher;
     * Polymer's addElement skips a repeat and returns false.
     */
    public void addElement(DisplayElement element) {
        elements.add(element);
        for (class_3222 p : watching) element.startWatching(p, attachment.pos());
    }

    /** Sends each element's changed data to the watchers. */
    public void tick() {
        for (DisplayElement e : elements) e.sendChanges(watching);
    }

    /** Removes the elements from every watcher and detaches the holder. */
    public void destroy() {
        if (attachment != null) {
            attachment.detach();
            attachment = null;
        }
    }

    public Set<class_3222> watchers() {
        return watching;
    }

    public void attach(ChunkAttachment next) {
        if (attachment != null && attachment != next) attachment.detach();
        attachment = next;
    }

    public void watch(class_3222 player, boolean start) {
        if (start && watching.add(player)) {
            for (DisplayElement e : elements) e.startWatching(player, attachment.pos());
        } else if (!start && watching.remove(player) && !elements.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (DisplayElement e : elements) ids.append(ids.isEmpty() ? "" : " ").append(e.id());
            player.field_13987.method_14364(new ClientPacket(() -> "remove_entities " + ids));
        }
    }
}
