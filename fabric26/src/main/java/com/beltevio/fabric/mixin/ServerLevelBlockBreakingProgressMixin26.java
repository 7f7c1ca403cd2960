/*
 * Passes each breaking-progress update of a server level, with its position and stage, to the
 * mining controller before vanilla handles it.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.FabricSquiddyMiningController26;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards each block-breaking progress update to the virtual block's crack overlay there. */
@Mixin(ServerLevel.class)
public abstract class ServerLevelBlockBreakingProgressMixin26 {
    @Inject(method = "destroyBlockProgress", at = @At("HEAD"))
    private void squidserversitems$crackOverlay(int breakerId, BlockPos pos, int progress, CallbackInfo ci) {
        // The cast to ServerLevel works because the mixin targets ServerLevel. The breaker id is
        // not passed on.
        FabricSquiddyMiningController26.onBlockBreakingProgress((ServerLevel) (Object) this, pos, progress);
    }
}
