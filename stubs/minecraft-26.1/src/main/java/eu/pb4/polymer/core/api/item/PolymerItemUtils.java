// Stand-in for Polymer's PolymerItemUtils.
package eu.pb4.polymer.core.api.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class PolymerItemUtils {
    static final Map<Item, PolymerItem> OVERLAYS = new ConcurrentHashMap<>();
    private static final HolderLookup.Provider LOOKUP = new HolderLookup.Provider() {};

    private PolymerItemUtils() {}

    public static ItemStack getPolymerItemStack(ItemStack stack, PacketContext context) {
        if (stack.isEmpty()) return stack;
        PolymerItem polymer = OVERLAYS.get(stack.getItem());
        if (polymer == null && stack.getItem() instanceof PolymerItem p) polymer = p;
        return polymer == null ? stack : polymer.getPolymerItemStack(stack, TooltipFlag.NORMAL, context, LOOKUP);
    }
}
