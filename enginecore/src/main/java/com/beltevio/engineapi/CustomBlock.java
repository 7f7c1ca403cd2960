package com.beltevio.engineapi;

/** An engine block; each mod build registers it and disguises it as a vanilla block. */
public interface CustomBlock {
    /** Registry path, e.g. {@code squiddy_furnace_ice}; registered under the mod's namespace. */
    String getId();

    /** Full id of the vanilla block clients are shown, e.g. {@code minecraft:furnace}. */
    String getVanillaReferenceBlockId();

    /** Full id of the creative tab the block's item is listed in. */
    String getCreativeTabId();

    boolean hasBlockEntity();

    /** Right-click on the placed block. */
    void onBlockInteract(MyPlayer player);
}
