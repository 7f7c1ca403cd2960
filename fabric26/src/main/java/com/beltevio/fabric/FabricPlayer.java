package com.beltevio.fabric;

import com.beltevio.engineapi.CustomItem;
import com.beltevio.engineapi.MyPlayer;
import com.beltevio.enginecore.SquiddyAxe;
import com.beltevio.enginecore.SquiddyCraftingTable;
import com.beltevio.enginecore.SquiddyPickaxe;
import com.beltevio.enginecore.SquiddySword;
import com.beltevio.fabric.compat.CustomModelDataCompat26;
import com.beltevio.fabric.variant.AccountVariantService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Adapts a server player to the engine's MyPlayer; every call acts on the wrapped player.
 */
public class FabricPlayer implements MyPlayer {
    private final ServerPlayer player;

    public FabricPlayer(ServerPlayer player) {
        this.player = player;
    }

    @Override
    public String getName() {
        return player.getName().getString();
    }

    @Override
    public void giveItem(CustomItem item) {
        // Nothing is handed over and onInteract is not called when no item was registered for it.
        Item registered = PolymerBridge.getPolymerItem(item);
        if (registered == null) return;
        ItemStack stack = new ItemStack(registered);
        // The three Squiddy tools get the player's variant, the crafting table gets nothing, and
        // every other item a model number derived from its id (1000..9999; ids may share one).
        if (item instanceof SquiddySword || item instanceof SquiddyAxe || item instanceof SquiddyPickaxe) {
            stack = AccountVariantService.INSTANCE.normalizeStackForPhysicalPickup(stack, player);
        } else if (!(item instanceof SquiddyCraftingTable)) {
            CustomModelDataCompat26.set(stack, 1000 + Math.abs(item.getId().hashCode() % 9000));
        }
        // A stack the inventory cannot take is dropped by the player instead of being lost.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        item.onInteract(this);
    }

    /** The menu is tied to the player's position, not to a real crafting table block. */
    @Override
    public void openCraftingTable() {
        ContainerLevelAccess access = ContainerLevelAccess.create(player.level(), player.blockPosition());
        player.openMenu(new SimpleMenuProvider(
                (syncId, inventory, containerPlayer) -> new CraftingMenu(syncId, inventory, access) {
                    // Always true, so the menu stays open without a crafting table block there.
                    @Override
                    public boolean stillValid(Player p) {
                        return true;
                    }
                },
                Component.translatable("container.crafting")));
    }

    /** A furnace screen over a fresh, empty furnace of its own. */
    @Override
    public void openFurnace() {
        player.openMenu(new SimpleMenuProvider(
                (syncId, inventory, containerPlayer) -> new FurnaceMenu(syncId, inventory),
                Component.translatable("container.furnace")));
    }
}
