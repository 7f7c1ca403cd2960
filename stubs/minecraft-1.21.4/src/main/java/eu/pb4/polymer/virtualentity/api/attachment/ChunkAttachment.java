// Stand-in for Polymer's ChunkAttachment: pins a holder to a block position of a world; players whose view
// holds that chunk get its elements, and a ticking attachment ticks the holder every server tick.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ChunkAttachment implements class_3218.Watched {
    private final ElementHolder holder;
    private final class_3218 world;
    private final class_2338 pos;
    private final boolean ticking;

    private ChunkAttachment(ElementHolder holder, class_3218 world, class_2338 pos, boolean ticking) {
        this.holder = holder;
        this.world = world;
        this.pos = pos;
        this.ticking = ticking;
    }

    public static ChunkAttachment ofTicking(ElementHolder holder, class_3218 world, class_2338 pos) {
        ChunkAttachment a = new ChunkAttachment(holder, world, pos, true);
        holder.attach(a);
        world.addWatched(a);
        return a;
    }

    /** Where the elements stand: the block's centre. */
    public double[] pos() {
        return new double[] {pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5};
    }

    public void detach() {
        world.removeWatched(this);
    }

    @Override
    public class_2338 watchPos() { return pos; }

    @Override
    public Set<class_3222> watchers() { return holder.watchers(); }

    @Override
    public void watch(class_3222 player, boolean start) { holder.watch(player, start); }

    @Override
    public void tickWatched() {
        if (ticking) holder.tick();
    }
}
