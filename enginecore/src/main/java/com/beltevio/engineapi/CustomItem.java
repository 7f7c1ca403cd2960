package com.beltevio.engineapi;

/** An engine item; each mod build registers it under its id and shows it as a vanilla item. */
public interface CustomItem {
    /** Registry path, e.g. {@code squiddy_iron_sword}; registered under the mod's namespace. */
    String getId();

    /** Full id of the vanilla item clients are shown, e.g. {@code minecraft:iron_sword}. */
    String getVanillaReferenceId();

    /** Full id of the creative tab the item is listed in. */
    String getCreativeTabId();

    /** Called after the item was handed to a player; items without a use action do nothing. */
    default void onInteract(MyPlayer player) {
    }
}
