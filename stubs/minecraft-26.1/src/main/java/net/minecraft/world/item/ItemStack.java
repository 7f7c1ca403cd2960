// Stand-in for Minecraft 26.1's ItemStack.
package net.minecraft.world.item;

import eu.pb4.polymer.core.api.item.PolymerItemUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /**
     * Writes the text form of Polymer's client-side stack as one string, not Minecraft's binary
     * item id, count and component patch.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeUtf(PolymerItemUtils.getPolymerItemStack(stack, PacketContext.get()).toString());
        }
    };
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public int getMaxStackSize() {
        Integer max = get(DataComponents.MAX_STACK_SIZE);
        return max == null ? 1 : max;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (item == null) return null;
        return (T) (patch.containsKey(type) ? patch.get(type) : item.components.get(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (value == null) {
            remove(type);
        } else if (item != null && value.equals(item.components.get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, value);
        }
        return old;
    }

    public <T> T remove(DataComponentType<T> type) {
        T old = get(type);
        if (item != null && item.components.containsKey(type)) patch.put(type, null);
        else patch.remove(type);
        return old;
    }

    public ItemStack copy() {
        return transmuteCopy(getItem(), getCount());
    }

    public ItemStack transmuteCopy(ItemLike other, int count) {
        ItemStack out = new ItemStack(other, count);
        if (!isEmpty()) out.patch.putAll(patch);
        return out;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copy();
        out.setCount(taken);
        shrink(taken);
        return out;
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /**
     * Prints item, count and patch; Minecraft's prints the count before the item and no
     * components.
     */
    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        StringJoiner parts = new StringJoiner(", ", " {", "}").setEmptyValue("");
        patch.forEach((type, value) -> parts.add(value == null ? "!" + type : type + "=" + value));
        return getItem() + " x" + count + parts;
    }
}
