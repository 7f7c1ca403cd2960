// Stand-in for Minecraft 26.1's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /**
     * Nothing in this stub fills this map; in Minecraft block items register themselves in it.
     */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        if (properties.id == null) throw new NullPointerException("Item id not set");
        components = new LinkedHashMap<>(properties.components);
        String ns = properties.id.identifier().getNamespace();
        String path = properties.id.identifier().getPath();
        components.putIfAbsent(DataComponents.ITEM_NAME, Component.translatable(descriptionPrefix() + "." + ns + "." + path));
        components.putIfAbsent(DataComponents.ITEM_MODEL, properties.id.identifier());
        // Only these three defaults are set; Minecraft also adds others such as rarity, lore and
        // enchantments.
        components.putIfAbsent(DataComponents.MAX_STACK_SIZE, 64);
    }

    String descriptionPrefix() { return "item"; }

    @Override
    public Item asItem() { return this; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private ResourceKey<Item> id;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
