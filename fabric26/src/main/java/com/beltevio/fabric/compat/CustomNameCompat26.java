package com.beltevio.fabric.compat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Names a stack through its ITEM_NAME component, so a name the player gave the stack (CUSTOM_NAME)
 * still shows over it and the name is not drawn in italics.
 */
public final class CustomNameCompat26 {
    private CustomNameCompat26() {}

    public static void set(ItemStack stack, Component name) {
        if (stack == null || stack.isEmpty() || name == null) return;
        stack.set(DataComponents.ITEM_NAME, name);
    }
}
