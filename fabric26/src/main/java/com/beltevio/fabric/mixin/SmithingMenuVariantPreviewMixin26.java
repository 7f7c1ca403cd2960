/*
 * After slotsChanged returns on an ItemCombinerMenu, runs the smithing preview hook for that
 * menu's server player. The hook is skipped for non-smithing menus and while a preview is already
 * being applied, so slot changes made during that application do not start another one. The player
 * is found by reflection over the menu's fields.
 */
package com.beltevio.fabric.mixin;

import com.beltevio.fabric.SquiddySmithingHooks26;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the player changes smithing inputs/template, applies the smithing preview via
 * {@link SquiddySmithingHooks26#applySmithingPreview}.
 */
@Mixin(ItemCombinerMenu.class)
public abstract class SmithingMenuVariantPreviewMixin26 {

    @Inject(method = "slotsChanged(Lnet/minecraft/world/Container;)V", at = @At("RETURN"))
    private void squidserversitems$variantOnSmithingPreview(Container container, CallbackInfo ci) {
        ItemCombinerMenu self = (ItemCombinerMenu) (Object) this;
        if (!SquiddySmithingHooks26.isSmithingMenu(self)) return;
        if (SquiddySmithingHooks26.isApplyingSmithingPreview()) return;
        Player player = squidserversitems$smithingPlayerOrNull(self);
        // A null result or a non-server player ends the call here.
        if (!(player instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;
        SquiddySmithingHooks26.applySmithingPreview(self, sp);
    }

    /**
     * Scans the menu class's declared fields and returns the first value that is a Player. Any
     * reflection failure yields null, and the caller then does nothing.
     */
    private static Player squidserversitems$smithingPlayerOrNull(ItemCombinerMenu menu) {
        try {
            for (Field f : ItemCombinerMenu.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(menu);
                if (v instanceof Player p) return p;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }
}
