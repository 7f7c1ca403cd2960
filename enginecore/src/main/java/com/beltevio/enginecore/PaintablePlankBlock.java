package com.beltevio.enginecore;

import com.beltevio.engineapi.CustomBlock;
import com.beltevio.engineapi.MyPlayer;

/**
 * A plank block players paint on (the paint tablet); its block entity holds the painted faces,
 * so right-click itself does nothing here.
 */
public final class PaintablePlankBlock implements CustomBlock {
    private final String id;
    private final String vanillaBlockId;

    PaintablePlankBlock(String id, String vanillaBlockId) {
        this.id = id;
        this.vanillaBlockId = vanillaBlockId;
    }

    /** Whether a registry path names a paintable plank (it starts with {@code paintable_}). */
    public static boolean isPaintablePlankEngineId(String path) {
        return path != null && path.startsWith("paintable_");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getVanillaReferenceBlockId() {
        return vanillaBlockId;
    }

    @Override
    public String getCreativeTabId() {
        return "minecraft:building_blocks";
    }

    @Override
    public boolean hasBlockEntity() {
        return true;
    }

    @Override
    public void onBlockInteract(MyPlayer player) {
    }
}
