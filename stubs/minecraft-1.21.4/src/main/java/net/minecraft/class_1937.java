// Stand-in for Minecraft 1.21.4's World (intermediary class_1937): block states and block entities by
// position, game time, random, light levels.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1937 {
    public final boolean field_9236 = false;
    final Map<class_2338, class_2680> blocks = new HashMap<>();
    final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final class_5819 random = new class_5819();
    long time;

    public boolean method_8608() { return field_9236; }

    public long method_8510() { return time; }

    public class_5819 method_8409() { return random; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets the state at pos; flag 2 sends the change to clients. False when nothing changed. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_27852(class_2246.field_10124)) blocks.remove(pos); else blocks.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        // An existing block entity stays when the block changes here; the game removes it when the
        // new block is a different one.
        class_2586 be = blockEntities.get(pos);
        if (be == null && state.method_26204() instanceof class_2343 provider && (be = provider.method_10123(pos, state)) != null) {
            be.field_11863 = this;
            blockEntities.put(pos, be);
        }
        blockChanged(pos, old, state, flags);
        return true;
    }

    abstract void blockChanged(class_2338 pos, class_2680 old, class_2680 state, int flags);

    void removeBlockEntity(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** Sky light: 15 unless an opaque block is above; block light: the strongest light block minus distance. */
    public int method_8314(class_1944 type, class_2338 pos) {
        int level = type == class_1944.field_9284 ? 15 : 0;
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            class_2680 s = e.getValue();
            if (type == class_1944.field_9284) {
                if (p.x == pos.x && p.z == pos.z && p.y > pos.y && s.method_26204().settings.opaque) return 0;
            } else if (s.method_28498(class_2741.field_12538)) {
                // Blocks between the light and pos don't reduce it here; the game's light engine
                // spreads light only around opaque blocks.
                int d = Math.abs(p.x - pos.x) + Math.abs(p.y - pos.y) + Math.abs(p.z - pos.z);
                level = Math.max(level, s.method_11654(class_2741.field_12538) - d);
            }
        }
        return level;
    }
}
