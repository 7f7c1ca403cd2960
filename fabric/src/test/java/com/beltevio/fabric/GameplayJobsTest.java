package com.beltevio.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyModelData;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

/** The gameplay jobs of the 1.21.4 mod, each started from the stand-in server's console as a player would. */
class GameplayJobsTest {

    static String cmd(int value) {
        return "custom_model_data={floats=[" + value + ".0]";
    }

    /** The output from the echo of that command on. */
    static String from(String out, String command) {
        int at = out.indexOf("> " + command);
        assertTrue(at >= 0, out);
        return out.substring(at);
    }

    /** What that command (its first run) printed. */
    static String at(String out, String command) {
        String part = from(out, command + "\n");
        int next = part.indexOf("\n> ");
        return next < 0 ? part : part.substring(0, next);
    }

    /** Whether that player's client got a packet line holding the part. */
    static boolean got(String out, String player, String part) {
        return out.lines().anyMatch(l -> l.startsWith("[" + player + "] <- ") && l.contains(part));
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void placedBlocksShowTheirDisguiseAndOpenTheirScreens() throws Exception {
        String out = Game.console("join Alice",
                "give Alice squidserversitems:squiddy_crafting_table_royal", "use Alice 2 64 2",
                "give Alice squidserversitems:squiddy_furnace_ice", "use Alice 4 64 2",
                "give Alice squidserversitems:paintable_oak_planks", "use Alice 6 64 2",
                "interact Alice 2 64 2", "interact Alice 4 64 2", "stop").out();
        assertTrue(out.contains("slot=36 minecraft:crafting_table x1 {" + cmd(SquiddyModelData.craftingTableItem("royal"))
                + ", colors=[190101]}, item_model=minecraft:crafting_table, item_name=\"squidserversitems.name.squiddy_crafting_table"
                + "(squidserversitems.variant.royal)\"}"), out);
        assertTrue(out.contains("slot=36 minecraft:furnace x1 {" + cmd(SquiddyModelData.furnace("ice", false))), out);
        assertTrue(out.contains("[Alice] <- block_update 2 64 2 minecraft:barrier"), out);
        assertTrue(out.contains("[Alice] <- block_update 4 64 2 minecraft:barrier"), out);
        assertTrue(out.contains("[Alice] <- block_update 6 64 2 minecraft:oak_planks"), out);
        assertTrue(at(out, "interact Alice 2 64 2").contains("open_screen window=1 type=minecraft:crafting"), out);
        assertTrue(at(out, "interact Alice 4 64 2").contains("open_screen window=2 type=minecraft:furnace title=\"container.furnace\""), out);
    }

    @Test
    void engineCodeGivesItemsAndOpensAFurnaceThroughFabricPlayer() throws Exception {
        Game.registerGiverBlock();
        String out = Game.console("join Gina", "setblock 3 64 3 test:giver", "use Gina 3 64 3", "stop").out();
        String used = at(out, "use Gina 3 64 3");
        // Clients see the disguise; the given item carries the model number derived from its engine id.
        assertTrue(out.contains("[Gina] <- block_update 3 64 3 minecraft:stone"), out);
        assertTrue(used.contains("open_screen window=1 type=minecraft:furnace"), used);
        assertTrue(used.contains("container_set_slot window=0 slot=36 minecraft:coal x1 {"
                + cmd(1000 + Math.abs("test_gift".hashCode() % 9000))), used);
    }

    @Test
    void virtualFurnaceShowsItsDisplaySmeltsCracksAndDropsItself() throws Exception {
        String out = Game.console("join Alice", "look Alice 90 0",
                "give Alice squidserversitems:squiddy_furnace_royal", "use Alice 4 64 2", "tick",
                "use Alice 4 64 2", "put Alice 0 minecraft:raw_iron", "put Alice 1 minecraft:coal", "tick 2",
                "tick 200", "mine Alice 4 64 2 3", "tick", "mine Alice 4 64 2 -1", "tick",
                "mine Alice 4 64 2 break", "stop").out();
        // Placed looking west, it faces east (yaw 90), unlit, then lit once it burns.
        assertTrue(at(out, "tick").contains("minecraft:item_display 4.50 64.50 2.50 yaw=90.0"), out);
        assertTrue(at(out, "tick").contains("item=minecraft:furnace x1 {" + cmd(SquiddyModelData.furnace("royal", false))), out);
        assertTrue(from(out, "tick 2").contains("item=minecraft:furnace x1 {" + cmd(SquiddyModelData.furnace("royal", true))), out);
        assertTrue(at(out, "tick 200").contains("container_set_slot window=1 slot=2 minecraft:iron_ingot x1"), out);
        assertTrue(from(out, "mine Alice 4 64 2 3").contains("item=minecraft:paper x1 {" + cmd(SquiddyModelData.crackOverlay(3))), out);
        assertTrue(from(out, "mine Alice 4 64 2 -1").contains("item=empty"), out);
        String broken = at(out, "mine Alice 4 64 2 break");
        assertTrue(broken.contains("Alice broke 4 64 2 (1 drop)"), broken);
        assertTrue(broken.contains("minecraft:item 4.50 64.25 2.50"), broken);
        assertTrue(broken.contains("item=minecraft:furnace x1 {" + cmd(SquiddyModelData.furnace("royal", false))), broken);
    }

    @Test
    void craftingPreviewsAndGivesTheAccountsLook() throws Exception {
        String name = "Crafter" + Long.toString(System.nanoTime() % 1_000_000, 36);
        try (AutoCloseable shop = Game.paidAccounts(Map.of(name,
                "{\"crafting_table\":\"royal\",\"furnace\":\"ice\",\"sword\":\"paper\"}"), null);
             Game.Live live = new Game.Live()) {
            live.join(name);
            live.step("setblock 2 64 2 minecraft:crafting_table", "use " + name + " 2 64 2");
            String table = live.step("craft " + name + " minecraft:oak_planks minecraft:oak_planks - minecraft:oak_planks minecraft:oak_planks",
                    "take " + name);
            assertTrue(table.contains("slot=0 minecraft:crafting_table x1 {" + cmd(SquiddyModelData.craftingTableItem("royal"))), table);
            assertTrue(table.contains(name + " took squidserversitems:squiddy_crafting_table_royal x1"), table);
            assertTrue(table.contains("system_chat \"You crafted your first Squiddy item! Choose how your Squiddy crafting tables"), table);
            String furnace = live.step("craft " + name + " minecraft:cobblestone minecraft:cobblestone minecraft:cobblestone"
                    + " minecraft:cobblestone - minecraft:cobblestone minecraft:cobblestone minecraft:cobblestone minecraft:cobblestone",
                    "take " + name);
            assertTrue(furnace.contains(name + " took squidserversitems:squiddy_furnace_ice x1"), furnace);
            String sword = live.step("craft " + name + " minecraft:iron_ingot - - minecraft:iron_ingot - - minecraft:stick", "take " + name);
            assertTrue(sword.contains("slot=0 minecraft:iron_sword x1 {item_model=squidserversitems:item/squiddy_iron_sword_paper"), sword);
            assertTrue(sword.contains(name + " took squidserversitems:squiddy_iron_sword x1 {custom_data={squiddy_variant:\"paper\"}}"), sword);
            // The first-craft message came once.
            assertEquals(1, count(live.out(), "system_chat"), live.out());
        }
    }

    @Test
    void refreshFromTheAccountSwapsInventoryAndOpenCraftingResult() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        try (AutoCloseable shop = Game.paidAccounts(Map.of("Vera",
                "{\"crafting_table\":\"royal\",\"furnace\":\"ice\",\"sword\":\"paper\",\"axe\":\"royal\"}"), gate);
             Game.Live live = new Game.Live()) {
            live.step("join Vera", "give Vera minecraft:iron_sword[custom_name=Blade]",
                    "give Vera squidserversitems:squiddy_iron_axe", "give Vera squidserversitems:squiddy_furnace_squid",
                    "give Vera minecraft:crafting_table", "setblock 2 64 2 minecraft:crafting_table", "use Vera 2 64 2");
            String before = live.step("craft Vera minecraft:oak_planks minecraft:oak_planks - minecraft:oak_planks minecraft:oak_planks");
            assertTrue(before.contains("slot=0 minecraft:crafting_table x1\n"), before);
            gate.countDown();
            live.await(live::log, "[account] Loaded the account of Vera:");
            String refresh = live.step("tick", "inv Vera");
            assertTrue(refresh.contains("container_set_slot window=1 slot=0 minecraft:crafting_table x1 {"
                    + cmd(SquiddyModelData.craftingTableItem("royal"))), refresh);
            // The vanilla sword became the squiddy one, keeping its name; the client sees Vera's look on it.
            assertTrue(refresh.contains("slot=36 minecraft:iron_sword x1 {custom_name=\"Blade\", item_model=squidserversitems:item/squiddy_iron_sword_paper"), refresh);
            assertTrue(refresh.contains("Vera's inventory (server): 0: squidserversitems:squiddy_iron_sword x1"
                    + " {custom_name=\"Blade\"}; 1: squidserversitems:squiddy_iron_axe x1"
                    + " {custom_data={squiddy_variant:\"royal\"}}; 2: squidserversitems:squiddy_furnace_ice x1;"
                    + " 3: squidserversitems:squiddy_crafting_table_royal x1;"), refresh);
        }
    }

    @Test
    void squiddyToolsShowEachViewerItsOwnLookOrTheStacksTag() throws Exception {
        try (AutoCloseable shop = Game.paidAccounts(Map.of("Erin", "{\"sword\":\"royal\",\"axe\":\"paper\"}"), null);
             Game.Live live = new Game.Live()) {
            live.join("Erin");
            live.join("Finn");
            // Untagged: Erin sees her looks, Finn (nothing chosen) the first one.
            String untagged = live.step("pickup Erin squidserversitems:squiddy_iron_sword", "pickup Erin squidserversitems:squiddy_iron_axe");
            assertTrue(got(untagged, "Erin", "item=minecraft:iron_sword x1 {item_model=squidserversitems:item/squiddy_iron_sword_royal"), untagged);
            assertTrue(got(untagged, "Finn", "item=minecraft:iron_sword x1 {item_model=squidserversitems:item/squiddy_iron_sword_squid"), untagged);
            assertTrue(got(untagged, "Erin", "item=minecraft:iron_axe x1 {" + cmd(SquiddyModelData.axe(SquiddyAxeTier.IRON, "paper"))), untagged);
            assertTrue(got(untagged, "Finn", "item=minecraft:iron_axe x1 {" + cmd(SquiddyModelData.axe(SquiddyAxeTier.IRON, "squid"))), untagged);
            // Tagged: every viewer sees the tag's look, named after it.
            String tagged = live.step("pickup Finn squidserversitems:squiddy_iron_sword[custom_data=squiddy_variant:paper]");
            assertTrue(got(tagged, "Erin", "item_model=squidserversitems:item/squiddy_iron_sword_paper, item_name="
                    + "\"squidserversitems.name.squiddy_sword(squidserversitems.variant.paper, squidserversitems.tier.iron)\""), tagged);
            // Erin's own pick-up took her look as its tag.
            assertTrue(live.step("inv Erin").contains("0: squidserversitems:squiddy_iron_sword x1 {custom_data={squiddy_variant:\"royal\"}}"),
                    live.out());
        }
    }

    @Test
    void landingOnAVirtualBlockSendsItsDisplayParticlesWithin48Blocks() throws Exception {
        String out = Game.console("join Alice", "join Bob", "join Cy", "tp Bob 40 64 2", "tp Cy 60 64 2",
                "give Alice squidserversitems:squiddy_crafting_table_paper", "use Alice 2 64 2", "fall Alice 2 64 2", "stop").out();
        String fall = at(out, "fall Alice 2 64 2");
        String particles = " <- level_particles minecraft:item{minecraft:crafting_table x1 {"
                + cmd(SquiddyModelData.craftingTableItem("paper"));
        assertTrue(fall.contains("[Alice]" + particles), fall);
        assertTrue(fall.contains("[Bob]" + particles), fall);
        assertFalse(fall.contains("[Cy]"), fall);
        assertFalse(fall.contains("minecraft:block{"), fall);
    }

    @Test
    void itemFrameSoundsNextToAPaintablePlankAreNotPlayed() throws Exception {
        String out = Game.console("join Alice", "give Alice squidserversitems:paintable_oak_planks", "use Alice 6 64 2",
                "sound 7 64 2 minecraft:entity.item_frame.place", "sound 6 65 2 minecraft:entity.item_frame.add_item",
                "sound 6 64 3 minecraft:entity.item_frame.remove_item", "sound 5 64 2 minecraft:entity.item_frame.break",
                "sound 7 64 2 minecraft:block.wood.place", "sound 9 64 2 minecraft:entity.item_frame.place", "stop").out();
        assertEquals(1, count(out, "<- sound minecraft:entity.item_frame"), out);
        assertTrue(out.contains("<- sound minecraft:entity.item_frame.place master 9.00 64.00 2.00"), out);
        assertTrue(out.contains("<- sound minecraft:block.wood.place master 7.00 64.00 2.00"), out);
    }
}
