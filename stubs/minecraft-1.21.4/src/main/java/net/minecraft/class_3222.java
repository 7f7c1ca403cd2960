// Stand-in for Minecraft 1.21.4's ServerPlayerEntity (intermediary class_3222): a connected player; opens
// menus, unlocks recipes, gets chat, and keeps its menus in sync with its client.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    final String name;
    Long lastChunk;
    private int syncId;
    private final Set<class_2960> recipeBook = new LinkedHashSet<>();

    class_3222(class_3218 world, String name) {
        this.world = world;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.x = 0.5;
        this.y = 64.0;
        this.z = 0.5;
        this.field_13987 = new class_3244(this);
        field_7498.viewer = this;
    }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) closeScreen();
        syncId = syncId % 100 + 1;
        class_1703 menu = factory.createMenu(syncId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        class_2561 title = factory.method_5476();
        int id = syncId;
        field_13987.method_14364(new ClientPacket(() -> "open_screen window=" + id + " type=" + menu.type
                + " title=\"" + title.getString() + "\""));
        menu.viewer = this;
        field_7512 = menu;
        menu.sendAllDataToRemote();
        return OptionalInt.of(syncId);
    }

    void closeScreen() {
        class_1703 menu = field_7512;
        field_13987.method_14364(new ClientPacket(() -> "container_close window=" + menu.field_7763));
        menu.onClosed(this);
        field_7512 = field_7498;
    }

    /** Adds the recipes this player's book lacks and sends them as one packet; returns how many. */
    public int method_7254(Collection<class_8786<?>> recipes) {
        List<class_2960> added = new ArrayList<>();
        for (class_8786<?> r : recipes) {
            if (recipeBook.add(r.id)) added.add(r.id);
        }
        if (!added.isEmpty()) {
            field_13987.method_14364(new ClientPacket(() -> "recipe_book_add " + added.size() + " recipes " + added));
        }
        return added.size();
    }

    public void method_43496(class_2561 message) {
        field_13987.method_14364(new ClientPacket(() -> "system_chat \"" + message.getString() + "\""));
    }

    /** The end-of-tick sync: the inventory menu, then the open menu, which closes when no longer usable. */
    void syncMenus() {
        field_7498.method_7623();
        if (field_7512 != field_7498) {
            if (!field_7512.method_7597(this)) {
                closeScreen();
            } else {
                field_7512.method_7623();
            }
        }
    }
}
