// Stand-in for Polymer's PolymerBlock: a server block that clients get as another block state. Both forms
// the project overrides are joined: with context -> without context -> getPolymerBlock's default state.
package eu.pb4.polymer.core.api.block;

import net.minecraft.class_2248;
import net.minecraft.class_2680;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerBlock {
    class_2248 getPolymerBlock(class_2680 state);

    default class_2680 getPolymerBlockState(class_2680 state) {
        return getPolymerBlock(state).method_9564();
    }

    default class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        return getPolymerBlockState(state);
    }
}
