package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyCraftingPreviewHooks;
import com.beltevio.fabric.compat.WorldClientCompat;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1714;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Override crafting preview after vanilla updates the green output slot on input changes.
 */
@Mixin(class_1714.class)
public class CraftingScreenHandlerMixin {

    /**
     * Runs at RETURN so the vanilla result is already in slot 0 before the variant hook rewrites
     * it; an earlier point would be overwritten by vanilla.
     */
    @Inject(method = "onContentChanged", at = @At("RETURN"))
    private void squidserversitems$variantAfterCraftingContentChanged(class_1263 inventory, CallbackInfo ci) {
        class_1714 self = (class_1714) (Object) this;
        CraftingScreenHandlerAccessor acc = (CraftingScreenHandlerAccessor) self;
        class_1657 player = acc.squidserversitems$getCraftingPlayer();
        // Only the server side applies variants; client-side handlers leave the vanilla preview as
        // is.
        if (WorldClientCompat.isClient(player)) {
            return;
        }
        if (!(player instanceof class_3222 sp)) {
            return;
        }
        class_1731 result = acc.squidserversitems$getCraftingResult();
        class_1799 out = result.method_5438(0);
        // An empty result means no recipe matched, so there is nothing to turn into a variant.
        if (out.method_7960()) {
            return;
        }
        SquiddyCraftingPreviewHooks.applyVariantToCraftingResult(sp, result);
        self.method_7623();
    }
}
