// Stand-in for Minecraft 1.21.4's SoundCategory (intermediary class_3419): the categories the stand-in plays in.
package net.minecraft;

public enum class_3419 {
    field_15250("master"),
    field_15245("blocks");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
