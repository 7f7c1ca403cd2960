// Stand-in for Polymer's PolymerItem.
package eu.pb4.polymer.core.api.item;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface PolymerItem {
    Item getPolymerItem(ItemStack itemStack, PacketContext context);

    /**
     * Copies only the count, item name and item model, where Polymer's default builds the client
     * stack through PolymerItemUtils with more of the original's data.
     */
    default ItemStack getPolymerItemStack(ItemStack itemStack, TooltipFlag tooltipFlag, PacketContext context, HolderLookup.Provider lookup) {
        ItemStack out = itemStack.transmuteCopy(getPolymerItem(itemStack, context), itemStack.getCount());
        out.set(DataComponents.ITEM_NAME, itemStack.get(DataComponents.ITEM_NAME));
        Identifier model = getPolymerItemModel(itemStack, context);
        if (model != null) out.set(DataComponents.ITEM_MODEL, model);
        modifyBasePolymerItemStack(out, itemStack, context, lookup);
        return out;
    }

    default void modifyBasePolymerItemStack(ItemStack out, ItemStack stack, PacketContext context, HolderLookup.Provider lookup) {
    }

    default Identifier getPolymerItemModel(ItemStack stack, PacketContext context) {
        return stack.get(DataComponents.ITEM_MODEL);
    }

    static void registerOverlay(Item item, PolymerItem overlay) {
        PolymerItemUtils.OVERLAYS.put(item, overlay);
    }
}
