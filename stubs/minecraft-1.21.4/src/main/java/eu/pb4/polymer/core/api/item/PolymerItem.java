// Stand-in for Polymer's PolymerItem: a server item that each client gets as a vanilla item stack.
package eu.pb4.polymer.core.api.item;

import net.minecraft.ClientView;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerItem {
    class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context);

    /** The stack the client of the context gets for this server stack. */
    default class_1799 getPolymerItemStack(class_1799 itemStack, class_1836 tooltipType, @Nullable PacketContext context) {
        return ClientView.polymerStack(this, itemStack, context);
    }

    default void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, @Nullable PacketContext context) {
    }

    /** The older form of choosing the client's custom model data; -1 for none. */
    default int getPolymerCustomModelData(class_1799 itemStack, @Nullable class_3222 player) {
        return -1;
    }

    @Nullable
    default class_2960 getPolymerItemModel(class_1799 stack, @Nullable PacketContext context) {
        return null;
    }
}
