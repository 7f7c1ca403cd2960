// Stand-in for Minecraft 1.21.4's display entity Brightness (intermediary class_8104): block and sky light.
package net.minecraft;

public record class_8104(int block, int sky) {
    @Override
    public String toString() { return "{block=" + block + ", sky=" + sky + "}"; }
}
