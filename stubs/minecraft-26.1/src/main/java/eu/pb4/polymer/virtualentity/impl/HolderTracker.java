// Stand-in for Polymer's internals: holders of placed element-holder blocks, the attached holders per level, their ticking and elements.
package eu.pb4.polymer.virtualentity.impl;

import eu.pb4.polymer.virtualentity.api.BlockWithElementHolder;
import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;
import eu.pb4.polymer.virtualentity.api.elements.VirtualElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class HolderTracker {
    public static final Map<Block, BlockWithElementHolder> OVERLAYS = new ConcurrentHashMap<>();
    private static final List<HolderAttachment> ATTACHED = new CopyOnWriteArrayList<>();
    private static final Map<ServerLevel, Map<BlockPos, ElementHolder>> BLOCK_HOLDERS = new HashMap<>();

    private HolderTracker() {}

    public static void onBlockChanged(ServerLevel level, BlockPos pos, BlockState now) {
        Map<BlockPos, ElementHolder> holders = BLOCK_HOLDERS.computeIfAbsent(level, l -> new HashMap<>());
        ElementHolder gone = holders.remove(pos);
        if (gone != null) gone.destroy();
        BlockWithElementHolder maker = OVERLAYS.get(now.getBlock());
        if (maker == null && now.getBlock() instanceof BlockWithElementHolder b) maker = b;
        if (maker == null) return;
        ElementHolder holder = maker.createElementHolder(level, pos, now);
        if (holder != null) holders.put(pos, holder);
    }

    public static void attach(HolderAttachment attachment) { ATTACHED.add(attachment); }

    public static void detach(HolderAttachment attachment) { ATTACHED.remove(attachment); }

    public static void tick(ServerLevel level) {
        for (HolderAttachment a : ATTACHED) {
            if (a.getWorld() == level) a.holder().tick();
        }
    }

    public static List<ServerEntity> elements(ServerLevel level) {
        List<ServerEntity> out = new ArrayList<>();
        for (HolderAttachment a : ATTACHED) {
            if (a.getWorld() != level) continue;
            for (VirtualElement e : a.holder().getElements()) {
                if (e instanceof ServerEntity s) out.add(s);
            }
        }
        return out;
    }
}
