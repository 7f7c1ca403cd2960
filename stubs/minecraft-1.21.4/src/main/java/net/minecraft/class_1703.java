// Stand-in for Minecraft 1.21.4's ScreenHandler (intermediary class_1703): a menu's slots and cursor, kept in
// sync with its viewer's client (changed slots, or all contents).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    final class_3917 type;
    class_3222 viewer;
    private final List<class_1799> tracked = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;
    private class_1799 trackedCursor = class_1799.field_8037;

    protected class_1703(class_3917 type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        tracked.add(class_1799.field_8037);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public class_1799 method_34255() { return cursor; }

    public void setCursorStack(class_1799 stack) { this.cursor = stack; }

    /** Sends each slot (and the cursor) that changed since last sent. */
    public void method_7623() {
        // This stub syncs only slots and the cursor; the game's handler also syncs tracked integer
        // properties and stamps its packets with a revision number.
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 now = field_7761.get(i).method_7677();
            if (!class_1799.method_7973(tracked.get(i), now)) {
                setTracked(i, now);
                sendSlot(i, now);
            }
        }
        if (!class_1799.method_7973(trackedCursor, cursor)) {
            trackedCursor = cursor.method_7972();
            sendSlot(-1, cursor);
        }
    }

    public void broadcastChanges() {
        method_7623();
    }

    /** Sends every slot and the cursor at once. */
    public void sendAllDataToRemote() {
        List<class_1799> all = new ArrayList<>();
        for (int i = 0; i < field_7761.size(); i++) {
            all.add(field_7761.get(i).method_7677().method_7972());
            setTracked(i, all.get(i));
        }
        trackedCursor = cursor.method_7972();
        class_1799 c = trackedCursor;
        if (viewer == null) return;
        viewer.field_13987.method_14364(new ClientPacket(() -> {
            StringBuilder sb = new StringBuilder("container_set_content window=" + field_7763);
            for (int i = 0; i < all.size(); i++) {
                if (!all.get(i).method_7960()) sb.append(" slot ").append(i).append(": ").append(ClientView.stack(all.get(i))).append(';');
            }
            if (!c.method_7960()) sb.append(" cursor: ").append(ClientView.stack(c));
            return sb.toString();
        }));
    }

    void setTracked(int slot, class_1799 stack) {
        tracked.set(slot, stack.method_7972());
    }

    void sendSlot(int slot, class_1799 stack) {
        if (viewer == null) return;
        class_1799 s = stack.method_7972();
        viewer.field_13987.method_14364(new ClientPacket(() -> "container_set_slot window=" + (slot < 0 ? -1 : field_7763)
                + " slot=" + slot + " " + ClientView.stack(s)));
    }

    void onClosed(class_1657 player) {
        // Whatever the inventory can't take is lost here, while the game drops it into the world.
        if (!cursor.method_7960()) {
            player.method_31548().method_7394(cursor);
            cursor = class_1799.field_8037;
        }
    }
}
