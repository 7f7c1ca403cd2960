/*
 * Injects at the return of updateResult in class_1714, so the result slot is already filled.
 * Unless a guard returns early, it passes the player and result inventory to
 * SquiddyCraftingPreviewHooks, then calls method_7623 on the handler.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddyCraftingPreviewHooks;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8566;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After vanilla fills the crafting result slot, apply the player's variant to the result on the server
 * and send the updated contents to the client.
 */
@Mixin(class_1714.class)
public class CraftingScreenHandlerMixin {

    /**
     * require = 0 makes Mixin skip this injection instead of failing when the target is not found.
     */
    @Inject(
            method = "updateResult",
            at = @At("RETURN"),
            require = 0)
    private static void squidserversitems$variantOnCraftPreview(
            class_1703 handler,
            class_3218 world,
            class_1657 player,
            class_8566 craftingInventory,
            class_1731 resultInventory,
            class_8786<?> recipeEntry,
            CallbackInfo ci) {
        // The hook takes a class_3222, so any other player type leaves the result untouched.
        if (world.method_8608() || !(player instanceof class_3222 sp)) {
            return;
        }
        class_1799 out = resultInventory.method_5438(0);
        // Only slot 0 is checked; if it is empty, the hook and handler call are skipped.
        if (out.method_7960()) {
            return;
        }
        SquiddyCraftingPreviewHooks.applyVariantToCraftingResult(sp, resultInventory);
        // This runs after the hook so the handler acts on the modified result.
        handler.method_7623();
    }
}
