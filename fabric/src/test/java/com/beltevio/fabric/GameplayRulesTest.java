/*
 * Runs gameplay rules through the console harness and checks the packets and log lines each
 * command produces. Each test either scripts a whole session with Game.console, whose run ends at
 * "stop", or steps a Game.Live session. Some tests wrap the session in Game.paidAccounts, which
 * sets the looks each named player has chosen. Output is checked with the helpers imported from
 * GameplayJobsTest, which cut out the part of the transcript belonging to one command or count
 * matches in it.
 */
package com.beltevio.fabric;

import static com.beltevio.fabric.GameplayJobsTest.at;
import static com.beltevio.fabric.GameplayJobsTest.cmd;
import static com.beltevio.fabric.GameplayJobsTest.count;
import static com.beltevio.fabric.GameplayJobsTest.from;
import static com.beltevio.fabric.GameplayJobsTest.got;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules and branches the 1.21.4 gameplay jobs rest on, driven through the console. */
class GameplayRulesTest {

    @Test
    void givenItemIsDroppedWhenTheInventoryIsFullAndItsInteractStillRuns() throws Exception {
        // The giver block must be registered before the console run starts, or the setblock of
        // test:giver has no block to place.
        Game.registerGiverBlock();
        // The large stone stack is meant to leave no free slot, so the gift cannot go into the
        // inventory and has to be dropped.
        String out = Game.console("join Hal", "give Hal minecraft:stone 2304", "setblock 3 64 3 test:giver",
                "use Hal 3 64 3", "stop").out();
        String used = at(out, "use Hal 3 64 3");
        // Dropped from Hal's eyes, with the model number of the engine item.
        assertTrue(used.contains("[Hal] <- add_entity id="), used);
        // The expected model number uses the same formula as the granted model data: the remainder
        // of the hash modulo 9000 lies in -8999..8999, its absolute value in 0..8999, so the
        // number always falls in 1000..9999.
        assertTrue(got(used, "Hal", "item=minecraft:coal x1 {" + cmd(1000 + Math.abs("test_gift".hashCode() % 9000))), used);
        // The furnace screen still opening shows that the drop did not cut short the block's
        // interact.
        assertTrue(used.contains("open_screen window=1 type=minecraft:furnace"), used);
    }

    @Test
    void virtualHolderAttachesOnceItsChunkIsLoaded() throws Exception {
        // The block at x=400 is in chunk 25, so the holder cannot attach during the 30 ticks;
        // moving Ivy next to it and running one more tick is what brings the attachment.
        String out = Game.console("join Ivy", "setblock 400 64 0 squidserversitems:squiddy_crafting_table_squid", "tick 30",
                "tp Ivy 400 64 2", "tick", "stop").out();
        assertFalse(at(out, "tick 30").contains("add_entity"), out);
        // The display entity sits at the block's centre, each coordinate offset by 0.5 from 400 64
        // 0.
        assertTrue(at(out, "tick").contains("add_entity id=") && at(out, "tick").contains("minecraft:item_display 400.50 64.50 0.50"), out);
    }

    @Test
    void landingOnOtherBlocksKeepsTheBlockParticles() throws Exception {
        // Landing on plain stone is the control case; the plank placed at 6 64 2 is the case under
        // test.
        String out = Game.console("join Jo", "setblock 2 63 2 minecraft:stone", "fall Jo 2 63 2",
                "give Jo squidserversitems:paintable_oak_planks", "use Jo 6 64 2", "fall Jo 6 64 2", "stop").out();
        assertTrue(at(out, "fall Jo 2 63 2").contains("[Jo] <- level_particles minecraft:block{minecraft:stone}"), out);
        // The paintable plank reports the vanilla oak planks block in its landing particles.
        assertTrue(at(out, "fall Jo 6 64 2").contains("[Jo] <- level_particles minecraft:block{minecraft:oak_planks}"), out);
    }

    @Test
    void craftingWithNoLookChosenKeepsTheVanillaResult() throws Exception {
        // The four planks fill the top-left 2x2 of the 3x3 grid, with "-" marking empty slots,
        // which is the vanilla crafting table recipe.
        String out = Game.console("join Kim", "setblock 2 64 2 minecraft:crafting_table", "use Kim 2 64 2",
                "craft Kim minecraft:oak_planks minecraft:oak_planks - minecraft:oak_planks minecraft:oak_planks", "take Kim", "stop").out();
        assertTrue(out.contains("[Kim] <- container_set_slot window=1 slot=0 minecraft:crafting_table x1\n"), out);
        assertTrue(out.contains("Kim took minecraft:crafting_table x1\n"), out);
        // With no look chosen, the craft sends no chat message.
        assertFalse(out.contains("system_chat"), out);
    }

    @Test
    void firstCraftMessageComesOncePerPlayerAlsoAfterARestart() throws Exception {
        // A name built from the clock keeps earlier runs, whose names are already in
        // first_craft_seen.txt, from affecting this one.
        String name = "Smith" + Long.toString(System.nanoTime() % 1_000_000, 36);
        String[] craftAxe = {"craft " + name + " minecraft:iron_ingot minecraft:iron_ingot - minecraft:iron_ingot minecraft:stick - - minecraft:stick",
                "take " + name};
        // Only the axe look is paid for, so the crafted axe turns into the squiddy one.
        try (AutoCloseable shop = Game.paidAccounts(Map.of(name, "{\"axe\":\"royal\"}"), null)) {
            // The first craft happens in a separate Live session, so the console run below is a
            // fresh server process.
            try (Game.Live live = new Game.Live()) {
                live.join(name);
                live.step("setblock 2 64 2 minecraft:crafting_table", "use " + name + " 2 64 2", craftAxe[0], craftAxe[1]);
            }
            String restarted = Game.console("join " + name, "setblock 2 64 2 minecraft:crafting_table", "use " + name + " 2 64 2",
                    craftAxe[0], craftAxe[1], "stop").out();
            assertTrue(restarted.contains(name + " took squidserversitems:squiddy_iron_axe x1"), restarted);
            // No chat after the restart shows that the seen state survived the process ending.
            assertFalse(restarted.contains("system_chat"), restarted);
        }
        // The next server process reads who has seen it from the server's directory.
        assertTrue(Files.readAllLines(Path.of("squidserversitems", "first_craft_seen.txt")).contains(Game.uuid(name).toString()));
    }

    @Test
    void pickupGoesThroughTheAccountsLooksAndStackableItemsLoseTheirTags() throws Exception {
        // Nia has royal looks, Pia has oak looks and Oto has no account entry at all, so the three
        // pickups cover converting, reverting and leaving alone.
        try (AutoCloseable shop = Game.paidAccounts(Map.of("Nia", "{\"sword\":\"royal\",\"furnace\":\"royal\"}",
                "Pia", "{\"crafting_table\":\"oak\",\"furnace\":\"oak\"}"), null);
             Game.Live live = new Game.Live()) {
            live.join("Nia");
            live.join("Oto");
            live.join("Pia");
            String out = live.step("pickup Nia minecraft:iron_sword",
                    "pickup Nia squidserversitems:squiddy_furnace_royal[custom_data=squiddy_variant:paper;squiddy_lit:true;note:x] 2",
                    "pickup Oto squidserversitems:squiddy_stone_sword[custom_name=Fang,damage=7]",
                    "pickup Pia minecraft:crafting_table", "pickup Pia minecraft:furnace 3", "inv Nia", "inv Oto", "inv Pia");
            assertTrue(out.contains("Nia's inventory (server): 0: squidserversitems:squiddy_iron_sword x1;"
                    + " 1: squidserversitems:squiddy_furnace_royal x2 {custom_data={note:\"x\"}};"), out);
            // Without a chosen look the squiddy sword turns back into the vanilla one, and its
            // name and damage are kept.
            assertTrue(out.contains("Oto's inventory (server): 0: minecraft:stone_sword x1 {custom_name=\"Fang\", damage=7};"), out);
            // Looks that name no squiddy table or furnace keep the vanilla ones.
            assertTrue(out.contains("Pia's inventory (server): 0: minecraft:crafting_table x1; 1: minecraft:furnace x3;"), out);
        }
    }

    @Test
    void noChosenLookTurnsSquiddyToolsAndBlocksBackToVanillaKeepingTheirTraits() throws Exception {
        try (Game.Live live = new Game.Live()) {
            live.step("join Lou", "give Lou squidserversitems:squiddy_iron_sword[custom_name=Blade,damage=7]",
                    "give Lou squidserversitems:squiddy_furnace_paper");
            // The tick waits until the account is loaded, so the reversion runs with Lou's looks
            // known.
            live.await(live::log, "[account] Loaded the account of Lou:");
            String out = live.step("tick", "inv Lou");
            // The paper furnace goes back to a plain furnace with no component left.
            assertTrue(out.contains("Lou's inventory (server): 0: minecraft:iron_sword x1 {custom_name=\"Blade\", damage=7};"
                    + " 1: minecraft:furnace x1;"), out);
        }
    }

    @Test
    void itemFrameSoundOfAnEntityNextToAPlankIsNotPlayed() throws Exception {
        // Standing above the plank, only the item frame break sound should be held back; the
        // pickup sound is the control.
        String out = Game.console("join Max", "give Max squidserversitems:paintable_oak_planks", "use Max 6 64 2", "tp Max 6 65 2",
                "sound Max minecraft:entity.item_frame.break", "sound Max minecraft:entity.item.pickup", "tp Max 9 64 2",
                "sound Max minecraft:entity.item_frame.break", "stop").out();
        // Exactly one break sound means the first was suppressed and the one after the move to 9
        // 64 2 got through.
        assertEquals(1, count(out, "sound_entity minecraft:entity.item_frame.break"), out);
        assertTrue(from(out, "tp Max 9 64 2").contains("sound_entity minecraft:entity.item_frame.break"), out);
        assertTrue(out.contains("sound_entity minecraft:entity.item.pickup"), out);
    }
}
