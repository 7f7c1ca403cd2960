/*
 * Checks the edge rules behind the gameplay jobs with the same console scripts, reusing the
 * helpers and id prefixes of GameplayJobsTest. Each test builds its lines, runs them and mostly
 * narrows the output to one player with to before checking order or counts. light adds the steps
 * that fuel and fill a furnace and close its screen; the paid and engine-probe cases go through
 * Game.consolePaid and Game.load as in the jobs tests.
 */
package com.beltevio.fabric;

import static com.beltevio.fabric.GameplayJobsTest.FURNACE;
import static com.beltevio.fabric.GameplayJobsTest.PLANK;
import static com.beltevio.fabric.GameplayJobsTest.assertOrder;
import static com.beltevio.fabric.GameplayJobsTest.place;
import static com.beltevio.fabric.GameplayJobsTest.run;
import static com.beltevio.fabric.GameplayJobsTest.to;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules and branches the gameplay jobs rest on. */
class GameplayRulesTest {
    /** Lines that light the furnace at X 64 2 with one plank of fuel and one raw iron (the player's hotbar is empty). */
    static List<String> light(String name, int x) {
        // The two stacks land in the first two hotbar slots, which are 30 and 31 in a furnace
        // screen; closing it and five ticks let the furnace start before later lines run.
        return List.of("give " + name + " minecraft:oak_planks", "give " + name + " minecraft:raw_iron",
                "use " + name + " " + x + " 64 2 north", "click " + name + " 30", "click " + name + " 31", "close " + name, "tick 5");
    }

    @Test
    void disguisedPlaceTakesOnlyTheNumbersOfItsOwnBlock() throws Exception {
        // Vanilla stacks with squiddy numbers placed at X 0, 2, 4, 6, 8 and 10; the test expects
        // the first, third and fourth to become virtual blocks (a barrier for the client) and the
        // rest to stay plain vanilla blocks.
        String[] stacks = {"crafting_table[custom_model_data=190102]", "crafting_table[custom_model_data=190103]",
                "furnace[custom_model_data=190505]", "furnace[custom_model_data=190507]", "furnace[custom_model_data=190508]",
                "crafting_table[custom_model_data=190501]"};
        List<String> lines = new ArrayList<>(List.of("join Ada"));
        for (int i = 0; i < stacks.length; i++) lines.addAll(place("Ada", "minecraft:" + stacks[i], 2 * i, 2));
        lines.add("tick 2");
        String out = to("Ada", run(lines));
        assertOrder(out, "block_update 0 64 2 minecraft:barrier", "block_update 2 64 2 minecraft:crafting_table",
                "block_update 4 64 2 minecraft:barrier", "block_update 6 64 2 minecraft:barrier",
                "block_update 8 64 2 minecraft:furnace", "block_update 10 64 2 minecraft:crafting_table");
        // The lit paper number places the paper furnace, both ice numbers the ice one.
        assertOrder(out, "item=minecraft:crafting_table x1 {custom_model_data={floats=[190102.0]}}",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190502.0]}}",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190506.0]}}");
    }

    @Test
    void furnaceLightNeedsAnAirNeighbourAndGoesWithTheFurnace() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Bo"));
        lines.addAll(place("Bo", FURNACE + "squid", 4, 2));
        // The squid furnace at 4 64 2 is boxed in by stone above and on all four sides, so it has
        // no air neighbour for a light.
        for (String p : new String[] {"4 65 2", "3 64 2", "5 64 2", "4 64 1", "4 64 3"}) lines.add("setblock " + p + " minecraft:stone");
        lines.addAll(light("Bo", 4));
        lines.addAll(place("Bo", FURNACE + "ice", 8, 2));
        // A light block already stands east of the ice furnace and must not be removed with it.
        lines.add("setblock 9 64 2 minecraft:light");
        lines.addAll(light("Bo", 8));
        // Removing the ice furnace with setblock must also take away the light it placed above it
        // at 8 65 2.
        lines.addAll(List.of("setblock 8 64 2 minecraft:air", "tick"));
        String out = to("Bo", run(lines));
        assertOrder(out, "item=minecraft:furnace x1 {custom_model_data={floats=[190503.0]}}", "block_update 8 65 2 minecraft:light[level=13]",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190507.0]}}", "block_update 8 65 2 minecraft:air",
                "block_update 8 64 2 minecraft:air");
        // Exactly one level-13 light appears, the ice furnace's; the boxed furnace made none
        // (pieces minus one with limit -1 counts the matches, and the bracket is escaped for the
        // regex).
        assertEquals(1, out.split("minecraft:light\\[level=13]", -1).length - 1, out);
        assertFalse(out.contains("block_update 9 64 2 minecraft:air"), out);
    }

    @Test
    void crackStagesPastNineClearAndTheFurnaceCrackTurnsWithIt() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Cy"));
        lines.addAll(place("Cy", FURNACE + "paper", 4, 2));
        // Stage 9 still shows a crack; stage 10 lies past it and clears the display, which keeps
        // the furnace's yaw of 270.
        lines.addAll(List.of("tick 2", "mine Cy 4 64 2 9", "tick", "mine Cy 4 64 2 10", "tick"));
        assertOrder(to("Cy", run(lines)), "item=minecraft:paper x1 {custom_model_data={floats=[190909.0]}} yaw=270.0",
                "item=empty yaw=270.0");
    }

    @Test
    void placeSoundsNextToAPlankAndOtherSoundsByItArePlayed() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Dee", "join Eli"));
        lines.addAll(place("Dee", PLANK, 2, 2));
        lines.addAll(place("Dee", "minecraft:stone", 3, 2));
        // The stone at 3 lies beside the plank at 2; its place sound and the frame-break sound at
        // the plank are not passed on, while the wood-hit sound at the same spot is.
        lines.addAll(List.of("tick 3", "sound 2.5 64.5 2.5 minecraft:entity.item_frame.break",
                "sound 2.5 64.5 2.5 minecraft:block.wood.hit"));
        List<String> heard = run(lines).lines().filter(l -> l.startsWith("[Eli] <- sound")).toList();
        assertEquals(List.of("[Eli] <- sound minecraft:block.stone.place blocks 3.50 64.50 2.50 volume=1.00 pitch=0.80",
                "[Eli] <- sound minecraft:block.wood.hit master 2.50 64.50 2.50 volume=1.00 pitch=1.00"), heard);
    }

    @Test
    void paintStrokesJoinOnlyQuickClicksAndOnlyDrawingItemsPaint() throws Exception {
        List<String> lines = new ArrayList<>(GameplayJobsTest.twoTablets("Fin"));
        // Paper is used first and draws nothing; the ink sac then clicks at the same aim, and
        // after six ticks a click at yaw 10 lands elsewhere on the map.
        lines.addAll(List.of("give Fin minecraft:paper", "select Fin 0", "look Fin 14 28.5", "interact Fin 2 64 2",
                "give Fin minecraft:ink_sac", "select Fin 1", "tick", "interact Fin 2 64 2", "tick 6",
                "look Fin 10 28.5", "interact Fin 2 64 2"));
        String out = to("Fin", run(lines));
        // Paper draws nothing, so the ink sac starts a dot; six ticks later the next click is a dot again.
        assertEquals(List.of("map_item_data id=2 scale=0 locked=false patch=62,62 3x3 colors={119=9}",
                "map_item_data id=2 scale=0 locked=false patch=44,60 3x3 colors={119=9}"),
                out.lines().filter(l -> l.contains("map_item_data")).map(l -> l.substring(l.indexOf("map_item_data"))).toList());
        assertFalse(out.contains("Premium"), out);
    }

    @Test
    void aPaidAccountPaintsInColour() throws Exception {
        List<String> lines = new ArrayList<>(GameplayJobsTest.twoTablets("Gil"));
        // Inserted right after the join line, so the script waits for the paid account before the
        // tablets are built and painted.
        lines.addAll(1, List.of("#await [account] Loaded the account of Gil"));
        lines.addAll(List.of("give Gil minecraft:red_dye", "select Gil 0", "look Gil 14 28.5", "interact Gil 2 64 2"));
        String out = Game.consolePaid("{}", lines.toArray(String[]::new));
        // Red dye lands as colour 114 on map 2, where unpaid black strokes show 119.
        assertTrue(out.contains("[Gil] <- map_item_data id=2 scale=0 locked=false patch=62,62 3x3 colors={114=9}"), out);
        assertFalse(out.contains("Premium"), out);
    }

    @Test
    void fabricPlayerDropsTheGivenItemWhenTheInventoryIsFull() throws Exception {
        Game.load("com.beltevio.fabric.EngineApiProbe");
        // 2304 stone is 36 stacks of 64, enough to fill the 27 main and 9 hotbar slots, so the
        // gadget given on use has no room and must appear as an item entity near the player.
        String out = Game.console("join Hex", "give Hex minecraft:stone 2304", "setblock 2 64 2 squidserversitems:probe_block",
                "use Hex 2 64 2 north", "tick");
        assertOrder(out, "[Hex] <- open_screen id=1 type=minecraft:furnace", "[Hex] <- add_entity id=",
                "type=minecraft:item pos=0.50 65.", "item=minecraft:paper x1 {custom_model_data={floats=[");
    }

    @Test
    void smithingKeepsAnArmorPiecesNameAndLeavesVanillaUpgradesAlone() throws Exception {
        // A named squiddy diamond helmet is upgraded, its result in smithing slot 3 taken and the
        // server copy printed; after the screen is closed, a plain diamond sword goes through the
        // same upgrade.
        String out = Game.console("join Ivy", "#await [account] Loaded the account of Ivy", "smith Ivy minecraft:netherite_upgrade_smithing_template "
                + "squidserversitems:squiddy_diamond_helmet[custom_name=Cap] minecraft:netherite_ingot", "click Ivy 3", "inv Ivy", "close Ivy",
                "smith Ivy minecraft:netherite_upgrade_smithing_template minecraft:diamond_sword minecraft:netherite_ingot");
        assertTrue(out.contains("Ivy's inventory (server): 8: squidserversitems:squiddy_netherite_helmet x1 {custom_name=\"Cap\""), out);
        // The vanilla result line ends right after x1, so no squiddy data was added to it.
        assertTrue(out.contains("slot 3: minecraft:netherite_sword x1\n"), out);
    }
}
