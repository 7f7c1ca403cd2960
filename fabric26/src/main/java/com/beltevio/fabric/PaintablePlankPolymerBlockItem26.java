/*
 * Builds what clients see of a paintable plank item. Polymer passes in the disguise stack, which
 * loses its custom data and is then named with a block translation key derived from this item's
 * registry id.
 */
package com.beltevio.fabric;

import com.beltevio.fabric.compat.CustomNameCompat26;

import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** Paintable plank item, sent to clients as its vanilla disguise under the plank's own name. */
public class PaintablePlankPolymerBlockItem26 extends PolymerBlockItem {
    public PaintablePlankPolymerBlockItem26(Block block, Item.Properties settings, Item clientDisguiseItem) {
        super(block, settings, clientDisguiseItem);
    }

    @Override
    public void modifyBasePolymerItemStack(ItemStack baseStack, ItemStack originalStack, @Nullable PacketContext context, HolderLookup.Provider lookup) {
        // Polymer may give no base stack, and then there is nothing to rename.
        if (baseStack == null) return;
        // Custom data is removed first. The name set below is a separate component, so the removal
        // leaves it in place.
        PolymerSquiddyStackNormalize26.stripCustomDataOnly(baseStack);
        // e.g. block.squidserversitems.paintable_oak_planks
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        // The key is built from the registry id, so each client translates the name in its own
        // language.
        CustomNameCompat26.set(baseStack, Component.translatable("block." + id.getNamespace() + "." + id.getPath()));
    }
}
