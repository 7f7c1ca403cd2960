// Stand-in for Minecraft 26.1's LootTable.
package net.minecraft.world.level.storage.loot;

public final class LootTable {
    private LootTable() {}
}
