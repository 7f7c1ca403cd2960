/*
 * Overwrites any custom name a stack already has. The plank item uses it to label its client
 * disguise.
 */
package com.beltevio.fabric.compat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Names a stack through its CUSTOM_NAME component. */
public final class CustomNameCompat26 {
    private CustomNameCompat26() {}

    public static void set(ItemStack stack, Component name) {
        // An empty stack or a null name changes nothing.
        if (stack == null || stack.isEmpty() || name == null) return;
        stack.set(DataComponents.CUSTOM_NAME, name);
    }
}
