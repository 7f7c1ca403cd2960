package com.beltevio.engineapi;

/** The engine's view of a player; each mod build adapts its server player to it. */
public interface MyPlayer {
    String getName();

    /** Hands the player the registered item of {@code item}, then calls its onInteract. */
    void giveItem(CustomItem item);

    void openCraftingTable();

    void openFurnace();
}
