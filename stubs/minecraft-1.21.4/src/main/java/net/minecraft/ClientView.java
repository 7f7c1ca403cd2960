// Part of the Minecraft 1.21.4 stand-in: Polymer's packet rewriting (stand-in for its PolymerItemUtils and
// PolymerBlockUtils): server stacks and block states turned into what the client of the packet being
// written gets, with that player as the packet context.
package net.minecraft;

import eu.pb4.polymer.core.api.block.PolymerBlock;
import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.List;

import xyz.nucleoid.packettweaker.PacketContext;

public final class ClientView {
    private ClientView() {}

    public static class_1799 stack(class_1799 stack) {
        if (!stack.method_7960() && stack.method_7909() instanceof PolymerItem pi) {
            return pi.getPolymerItemStack(stack, class_1836.field_41070, PacketContext.get());
        }
        return stack;
    }

    /** Polymer's default client stack: the polymer item, the stack's components but its custom data, the item
     *  name, the polymer model and custom model data, then the item's own changes. */
    public static class_1799 polymerStack(PolymerItem item, class_1799 stack, PacketContext context) {
        class_1799 out = new class_1799(item.getPolymerItem(stack, context), stack.method_7947());
        stack.components.forEach((k, v) -> {
            if (k != class_9334.field_49628) out.components.put(k, v);
        });
        if (out.method_57824(class_9334.field_50239) == null) {
            out.method_57379(class_9334.field_50239, stack.method_7909().method_7864(stack));
        }
        class_2960 model = item.getPolymerItemModel(stack, context);
        if (model != null) out.method_57379(class_9334.field_54199, model);
        int cmd = item.getPolymerCustomModelData(stack, context == null ? null : context.getPlayer());
        if (cmd >= 0) out.method_57379(class_9334.field_49637, new class_9280(List.of((float) cmd), List.of(), List.of(), List.of(cmd)));
        item.modifyBasePolymerItemStack(out, stack, context);
        return out;
    }

    public static class_2680 state(class_2680 state) {
        for (int i = 0; i < 8 && state.method_26204() instanceof PolymerBlock pb; i++) {
            state = pb.getPolymerBlockState(state, PacketContext.get());
        }
        return state;
    }
}
