/*
 * A block that clients see as a chosen disguise block. Interaction is forwarded to an engine
 * CustomBlock, wrapping the player in a new FabricPlayer on each call.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomBlock;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import xyz.nucleoid.packettweaker.PacketContext;

/** Generic polymer block that disguises as a vanilla block. Right-click fires the CustomBlock's onBlockInteract. */
public class GenericPolymerBlock extends class_2248 implements PolymerBlock {

    private final class_2248 vanillaDisguise;
    private final CustomBlock coreBlock;

    public GenericPolymerBlock(class_4970.class_2251 settings, class_2248 vanillaDisguise, CustomBlock coreBlock) {
        super(settings);
        this.vanillaDisguise = vanillaDisguise;
        this.coreBlock = coreBlock;
    }

    public class_2248 getPolymerBlock(class_2680 state) {
        return vanillaDisguise;
    }

    /** Clients always see the default state of the vanilla disguise block. */
    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        return vanillaDisguise.method_9564();
    }

    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                             class_1268 hand, class_3965 hit) {
        // The engine is called only when method_8608() is false, the hand is field_5808 and the
        // player is a class_3222; that call returns field_5812. Any other case returns field_5811
        // without touching coreBlock.
        if (!world.method_8608() && hand == class_1268.field_5808 && player instanceof class_3222 serverPlayer) {
            coreBlock.onBlockInteract(new FabricPlayer(serverPlayer));
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /**
     * This overload has no hand and forwards field_5808, so it always passes the hand check; only
     * the world and the player type decide.
     */
    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return onUse(state, world, pos, player, class_1268.field_5808, hit);
    }
}
