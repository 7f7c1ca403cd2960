/*
 * Replaces the stack passed to setItemSlot for armor slots of a server player, normalizing it for
 * that player and refreshing its equippable data before it is stored. Squiddy items, recognized by
 * registry id prefix, get a per-player refresh; every other armor stack goes through the vanilla
 * repair.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyArmorWearTraits26;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityArmorEquippableMixin26 {
    /**
     * Runs before an armor stack is set into an armor slot.
     * Normalizes the stack for the player and fixes its equippable data at that point.
     */
    @ModifyVariable(
        method = "setItemSlot",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0,
        require = 0
    )
    private ItemStack squidserversitems$normalizeArmorOnEquip(ItemStack stack, EquipmentSlot slot, ItemStack stackArg) {
        // Only the four armor slots are handled; hands and other slots keep the original argument.
        if (slot != EquipmentSlot.HEAD && slot != EquipmentSlot.CHEST && slot != EquipmentSlot.LEGS && slot != EquipmentSlot.FEET) {
            return stack;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide()) {
            return stack;
        }
        if (!(self instanceof ServerPlayer player)) {
            return stack;
        }
        if (stack == null || stack.isEmpty()) {
            return stack;
        }
        ItemStack work = AccountVariantService.INSTANCE.normalizeStackForPhysicalPickup(stack, player);
        // A null from normalization falls back to the original stack, so the slot never receives
        // null.
        if (work == null) {
            work = stack;
        }
        String key = String.valueOf(
                BuiltInRegistries.ITEM.getKey(work.getItem())
        );
        // The registry key text, such as squidserversitems:squiddy_..., decides the branch.
        if (key.startsWith("squidserversitems:squiddy_")) {
            AccountVariantService.INSTANCE.refreshSquiddyArmorEquippableForPlayer(work, player);
        } else {
            SquiddyArmorWearTraits26.repairVanillaArmorEquippableIfNeeded(work);
        }
        // Whatever is returned here replaces the first ItemStack argument, so setItemSlot stores
        // this possibly new instance.
        return work;
    }
}
