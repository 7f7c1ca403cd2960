/*
 * Vanilla finishes taking the stack first, and then the returned stack is replaced by its
 * rewritten form. The first-craft check and the caller both see that rewritten stack, not the one
 * vanilla produced.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricSquiddyCraftIntro;
import com.beltevio.fabric.SquiddyCraftingTakeHooks;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Taking the crafting result hands out the player's variant of it, and the first Squiddy craft
 * sends that player the first-craft message.
 */
@Mixin(class_1734.class)
public abstract class CraftingResultSlotMixin {
    @Shadow
    @Final
    private class_1657 field_7868;

    /**
     * Runs at RETURN, so the slot's own take logic has already run; cancellable is what allows the
     * returned stack to be replaced.
     */
    @Inject(method = "takeStack", at = @At("RETURN"), cancellable = true)
    private void squidserversitems$variantOnTake(int amount, CallbackInfoReturnable<class_1799> cir) {
        class_1799 taken = SquiddyCraftingTakeHooks.applyVariantToTakenCraftingOutput(cir.getReturnValue(), this.field_7868);
        if (this.field_7868 instanceof class_3222 sp) {
            // Only server players get the notice; any other player still receives the rewritten
            // stack.
            FabricSquiddyCraftIntro.tryNotifyFirstCraft(sp, taken);
        }
        cir.setReturnValue(taken);
    }
}
