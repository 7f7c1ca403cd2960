/*
 * Gives an armor stack an Equippable component for one of the four armor slots, pointing at an
 * equipment asset named by an identifier string, so the worn model comes from that asset; apply
 * converts the slot with toMcSlot and leaves the stack untouched on bad input.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.SquiddyArmorSlot;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Armor-specific equippable handling: sets an Equippable component pointing at the given equipment asset
 * so the worn model renders for the matching slot.
 */
public final class SquiddyArmorEquippableCompat26 {
    private SquiddyArmorEquippableCompat26() {}

    public static void apply(ItemStack stack, SquiddyArmorSlot slot, String assetId) {
        // A null or empty stack, a null slot, or a null or blank id leaves the stack unchanged.
        if (stack == null || stack.isEmpty() || slot == null || assetId == null || assetId.isBlank()) return;
        try {
            // The id is parsed as a namespaced identifier and keyed under the equipment asset
            // root; if parsing or building fails, the catch swallows it and the stack keeps its
            // previous components.
            ResourceKey<EquipmentAsset> assetKey = ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse(assetId));
            Equippable equippable = Equippable.builder(toMcSlot(slot))
                .setAsset(assetKey)
                .build();
            stack.set(DataComponents.EQUIPPABLE, equippable);
        } catch (Throwable ignored) {}
    }

    private static EquipmentSlot toMcSlot(SquiddyArmorSlot slot) {
        return switch (slot) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
        };
    }
}
