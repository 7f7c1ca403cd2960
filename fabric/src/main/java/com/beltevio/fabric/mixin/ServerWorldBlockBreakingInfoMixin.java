/*
 * Hooks the head of the world's breaking-progress call, before vanilla handles it, and hands the
 * world, position and raw stage to the mining controller, which does nothing where no holder is
 * registered.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricSquiddyMiningController;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards mining progress on a virtual block to its holder's crack overlay. */
@Mixin(class_3218.class)
public abstract class ServerWorldBlockBreakingInfoMixin {
    @Inject(method = "setBlockBreakingInfo", at = @At("HEAD"))
    private void squidserversitems$forwardCrackStage(int entityId, class_2338 pos, int progress, CallbackInfo ci) {
        // The cast through Object is how the mixin reaches the world instance it is applied to.
        FabricSquiddyMiningController.onBlockBreakingProgress((class_3218) (Object) this, pos, progress);
    }
}
