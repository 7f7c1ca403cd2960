// Stand-in for Minecraft 26.1's CustomModelData.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    /**
     * Prints non-empty lists only, in braces, unlike the record default.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        if (!floats.isEmpty()) sb.append("floats=").append(floats).append(',');
        if (!flags.isEmpty()) sb.append("flags=").append(flags).append(',');
        if (!strings.isEmpty()) sb.append("strings=").append(strings).append(',');
        if (!colors.isEmpty()) sb.append("colors=").append(colors).append(',');
        return (sb.length() > 1 ? sb.substring(0, sb.length() - 1) : sb) + "}";
    }
}
