/*
 * Wraps a class_3222 as a MyPlayer so engine code can name the player, give it custom items and
 * open crafting and furnace screens. giveItem looks up the engine item through PolymerBridge,
 * turns the mapped object into a class_1792, and builds and tags a stack. It then delivers the
 * stack and calls the item's onInteract. Both screen methods pass a class_747 factory to
 * method_17355, and the furnace handler is built by reflection.
 */
package com.beltevio.fabric;

import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;
import com.beltevio.enginecore.SquiddyAxe;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.enginecore.SquiddyPickaxe;
import com.beltevio.enginecore.SquiddySword;
import com.beltevio.fabric.compat.CustomModelDataCompat;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3858;
import net.minecraft.class_3914;
import net.minecraft.class_747;
import net.minecraft.class_7923;

public class FabricPlayer implements MyPlayer {
    private final class_3222 player;

    public FabricPlayer(class_3222 player) {
        this.player = player;
    }

    @Override
    public String getName() { return player.method_5477().getString(); }

    @Override
    public void giveItem(CustomItem item) {
        // PolymerBridge may hold a class_1792 (which is what FabricPolymerItems.registerAll
        // stores), an identifier string or a class_2960. Any other type leaves itemObj null, and
        // nothing is given.
        Object polymerItem = PolymerBridge.getPolymerItem(item);
        if (polymerItem == null) return;
        try {
            class_1792 itemObj = null;
            if (polymerItem instanceof class_1792) {
                itemObj = (class_1792) polymerItem;
            } else if (polymerItem instanceof String) {
                // It's an identifier string like "minecraft:apple" - parse it directly
                itemObj = class_7923.field_41178.method_63535(
                        FabricIdentifiers.parse((String) polymerItem));
            } else if (polymerItem instanceof class_2960) {
                itemObj = class_7923.field_41178.method_63535(
                        (class_2960) polymerItem);
            }
            if (itemObj == null) return;

            class_1799 stack = new class_1799(itemObj);

            // The three Squiddy tool types are tagged per player through SquiddyVariantNbt.
            // Crafting tables get no model data, and every other item gets a number derived from
            // its id.
            if (item instanceof SquiddySword) {
                SquiddyVariantNbt.tagSquiddySwordForPlayer(stack, player);
            } else if (item instanceof SquiddyAxe) {
                SquiddyVariantNbt.tagSquiddyAxeForPlayer(stack, player);
            } else if (item instanceof SquiddyPickaxe) {
                SquiddyVariantNbt.tagSquiddyPickaxeForPlayer(stack, player);
            } else if (!(item instanceof SquiddyCraftingTable)) {
                // hashCode % 9000 lies in -8999..8999, so the result is always 1000..9999. For a
                // hash of -12345 the remainder is -3345, giving 4345.
                int customModelData = 1000 + Math.abs(item.getId().hashCode() % 9000);
                try {
                    // The custom model data component; if that fails, the legacy NBT tag is tried,
                    // and if that fails too the stack is given without model data.
                    CustomModelDataCompat.with(stack, customModelData);
                } catch (Exception ignored) {
                    try {
                        class_2487 nbt = (class_2487) stack.getClass().getMethod("getOrCreateNbt").invoke(stack);
                        nbt.method_10569("CustomModelData", customModelData);
                    } catch (Exception ignored2) {}
                }
            }

            // method_7328 is reached only when method_7394 returns false.
            boolean inserted = player.method_31548().method_7394(stack);
            if (!inserted) {
                player.method_7328(stack, false);
            }

            // onInteract runs only after the stack is handed over. An exception earlier in the try
            // skips it, and one thrown by onInteract itself is swallowed by the catch below.
            item.onInteract(this);

        } catch (Exception e) {
            // silently ignore
        }
    }

    @Override
    public void openCraftingTable() {
        // World and position are read when the screen is opened and captured by the factory, so
        // the handler's context stays where the player stood at that moment.
        class_1937 world = player.method_37908();
        class_2338 pos = player.method_24515();
        player.method_17355(new class_747(
                (syncId, inventory, containerPlayer) -> new class_1714(syncId, inventory,
                        class_3914.method_17392(world, pos)) {
                    @Override
                    public boolean method_7597(class_1657 player) {
                        return true;
                    }
                },
                class_2561.method_43471("container.crafting")
        ));
    }

    @Override
    public void openFurnace() {
        player.method_17355(new class_747(
                (syncId, inventory, containerPlayer) ->
                        createFurnaceHandler(syncId, inventory),
                class_2561.method_43471("container.furnace")
        ));
    }

    /**
     * First tries class_3858's (int, class_1661) constructor. Next it tries a four-argument
     * constructor fed a 3-slot inventory and a 4-value property delegate, both created by class
     * name. If both fail, it returns an anonymous class_1703 with a null type, whose method_7597
     * is always false.
     */
    private static class_1703 createFurnaceHandler(int syncId, class_1661 inventory) {
        try {
            java.lang.reflect.Constructor<?> c = class_3858.class
                    .getConstructor(int.class, class_1661.class);
            return (class_1703) c.newInstance(syncId, inventory);
        } catch (Exception e) {
            try {
                Object inv = Class.forName("net.minecraft.inventory.SimpleInventory")
                        .getConstructor(int.class).newInstance(3);
                Object props = Class.forName("net.minecraft.screen.ArrayPropertyDelegate")
                        .getConstructor(int.class).newInstance(4);
                java.lang.reflect.Constructor<?> c2 = class_3858.class
                        .getConstructor(int.class, class_1661.class,
                                Class.forName("net.minecraft.inventory.Inventory"),
                                Class.forName("net.minecraft.screen.PropertyDelegate"));
                return (class_1703) c2.newInstance(syncId, inventory, inv, props);
            } catch (Exception e2) {
                return new class_1703(null, syncId) {
                    @Override public boolean method_7597(class_1657 player) { return false; }
                    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
                };
            }
        }
    }
}
