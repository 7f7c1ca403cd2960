// Stand-in for Minecraft 26.1's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CompoundTag implements ValueOutput, ValueInput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public void putInt(String key, int value) { values.put(key, value); }

    @Override
    public void putBoolean(String key, boolean value) { values.put(key, value); }

    /**
     * A putBoolean key reads as the fallback in getIntOr, unlike Minecraft, where numeric tags
     * convert.
     */
    @Override
    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer i ? i : fallback;
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    @Override
    public String toString() { return values.toString(); }
}
