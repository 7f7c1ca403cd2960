// Stand-in for Minecraft 1.21.4's PlayerManager (intermediary class_3324): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Returns an unmodifiable snapshot, unlike the game, whose list is live.
 */
public class class_3324 {
    final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return List.copyOf(players); }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.uuid.equals(uuid)).findFirst().orElse(null);
    }

    class_3222 byName(String name) {
        return players.stream().filter(p -> p.name.equals(name)).findFirst().orElse(null);
    }
}
