package com.beltevio.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Each gameplay job of the 26.1 build, started from the console where a player would start it. */
class GameplayJobsTest {
    /**
     * Id prefixes; a look name such as squid, royal, paper or ice is appended to make a full block
     * id.
     */
    static final String TABLE = "squidserversitems:squiddy_crafting_table_";
    static final String FURNACE = "squidserversitems:squiddy_furnace_";
    static final String PLANK = "squidserversitems:paintable_oak_planks";

    /** Lines that give NAME the item into the empty first hotbar slot and place it at X 64 Z, on stone. */
    static List<String> place(String name, String item, int x, int z) {
        // The stone goes at Y 63 and the use hits its top face, so the block appears at Y 64,
        // which is where later lines and assertions address it.
        return List.of("give " + name + " " + item, "setblock " + x + " 63 " + z + " minecraft:stone",
                "use " + name + " " + x + " 63 " + z + " up");
    }

    /** The lines the player got, in order. */
    static String to(String name, String out) {
        // Keeps only lines starting with "[NAME] <- ", so a check on one player cannot match a
        // packet sent to another; the lines keep their order and are joined with newlines.
        return String.join("\n", out.lines().filter(l -> l.startsWith("[" + name + "] <- ")).toList());
    }

    /**
     * Each run goes through Game.console, so no world state from an earlier test carries over.
     */
    static String run(List<String> lines) throws Exception {
        return Game.console(lines.toArray(String[]::new));
    }

    /**
     * Each part is searched from just after the previous part's start, so parts must appear in the
     * given order; a missing part gives -1, which is never greater than the last index, so the
     * assertion fails with the whole output as its message. Example: parts "a" and "b" in "xbab"
     * find a at 2, then b at 3.
     */
    static void assertOrder(String out, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = out.indexOf(part, at + 1);
            assertTrue(next > at, "'" + part + "' after index " + at + " in\n" + out);
            at = next;
        }
    }

    @Test
    void squiddyBlocksPlaceFromTheirItemsAndATableOpensACraftingScreen() throws Exception {
        // Seven squiddy looks plus the paintable plank; the first three are tables and the next
        // four furnaces, which the choice of vanilla item below relies on.
        String[] ids = {TABLE + "squid", TABLE + "royal", TABLE + "paper", FURNACE + "squid", FURNACE + "royal",
                FURNACE + "paper", FURNACE + "ice", PLANK};
        List<String> lines = new ArrayList<>(List.of("join Bea"));
        // Block i goes at X 2i-7, so the eight blocks run from X -7 to 7 along Z 6, two apart; the
        // squid table sits at -7 and the plank at 7.
        for (int i = 0; i < ids.length; i++) lines.addAll(place("Bea", ids[i], 2 * i - 7, 6));
        // Two ticks later the squid table at -7 64 6 is used, which is what opens the crafting
        // screen checked last.
        lines.addAll(List.of("tick 2", "use Bea -7 64 6 north"));
        String out = run(lines);
        // Expected model numbers in the order of ids; there are seven, so the loop skips the
        // plank, which is checked on its own below.
        int[] cmd = {190100, 190101, 190102, 190500, 190501, 190502, 190506};
        for (int i = 0; i < cmd.length; i++) {
            String vanilla = i < 3 ? "minecraft:crafting_table" : "minecraft:furnace";
            // For each look three things are checked: the given stack in slot 36 (the first hotbar
            // slot of the inventory screen), the barrier the client gets at the block's spot, and
            // a display entity holding the same vanilla item with the same number.
            assertTrue(out.contains("slot 36: " + vanilla + " x1 {custom_model_data={floats=[" + cmd[i]
                    + ".0]}, custom_name=translate:block." + ids[i].replace(':', '.') + "}"), out);
            assertTrue(out.contains("[Bea] <- block_update " + (2 * i - 7) + " 64 6 minecraft:barrier"), out);
            assertTrue(out.contains("item=" + vanilla + " x1 {custom_model_data={floats=[" + cmd[i] + ".0]}}"), out);
        }
        // The squid table turns its front to the placer (east of it); the other looks face north.
        assertTrue(out.contains("item=minecraft:crafting_table x1 {custom_model_data={floats=[190100.0]}} yaw=90.0"), out);
        // The plank is not shown as a barrier with a display: its stack uses item_name, and the
        // client gets real oak planks at X 7.
        assertTrue(out.contains("slot 36: minecraft:oak_planks x1 {item_name=translate:block.squidserversitems.paintable_oak_planks"), out);
        assertTrue(out.contains("[Bea] <- block_update 7 64 6 minecraft:oak_planks"), out);
        assertTrue(out.contains("[Bea] <- open_screen id=1 type=minecraft:crafting title=translate:container.crafting"), out);
    }

    @Test
    void virtualFurnaceFacesThePlacerSmeltsAndLightsItsNeighbourWhileLit() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Fay"));
        lines.addAll(place("Fay", FURNACE + "royal", 4, 2));
        // The fuel and the ore land in the first two hotbar slots, which are 30 and 31 in a
        // furnace screen (three furnace slots, then 27 inventory slots); the 310 ticks let the run
        // reach both the smelted ingot and the furnace going out.
        lines.addAll(List.of("tick 2", "give Fay minecraft:oak_planks", "give Fay minecraft:raw_iron",
                "use Fay 4 64 2 north", "click Fay 30", "click Fay 31", "tick 310"));
        String out = run(lines);
        // The sequence follows one burn: the display faces the placer at yaw 270, the screen
        // opens, a light appears above while lit and the display switches number at brightness 13,
        // smoke and flames come from X 3.98, the ingot reaches slot 2, then the light goes and the
        // display returns to the unlit number at brightness 0.
        assertOrder(out, "type=minecraft:item_display pos=4.50 64.50 2.50",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190501.0]}} yaw=270.0",
                "[Fay] <- open_screen id=1 type=minecraft:furnace",
                "[Fay] <- block_update 4 65 2 minecraft:light[level=13]",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190504.0]}} yaw=270.0 brightness=13/15",
                "[Fay] <- level_particles minecraft:smoke 3.98 64.",
                "[Fay] <- level_particles minecraft:flame 3.98 64.",
                "slot 2: minecraft:iron_ingot x1",
                "[Fay] <- block_update 4 65 2 minecraft:air",
                "[Fay] <- light_update 4 65 2 block=0",
                "item=minecraft:furnace x1 {custom_model_data={floats=[190501.0]}} yaw=270.0 brightness=0/15");
    }

    @Test
    void virtualBlockHoldersAttachOnceTheirChunkIsLoadedAndPulseTheLight() throws Exception {
        // The light block at 201 64 200 stands beside the table; the trip to 0 0 and back makes
        // the test depend on the table's display being sent again after the return.
        List<String> lines = new ArrayList<>(List.of("join Gus", "tp Gus 200.5 64 198.5", "setblock 201 64 200 minecraft:light"));
        lines.addAll(place("Gus", TABLE + "paper", 200, 200));
        lines.addAll(List.of("tp Gus 0.5 64 0.5", "tick 30", "tp Gus 200.5 64 198.5", "tick 2"));
        String out = run(lines);
        // lastIndexOf picks the return teleport rather than the first one; back > 0 makes sure it
        // was found, and the display, its item and the light update must all come after it.
        int back = out.lastIndexOf("[Gus] <- player_position 200.50");
        int shown = out.indexOf("type=minecraft:item_display pos=200.50 64.50 200.50");
        assertTrue(shown > back && back > 0, out);
        assertTrue(out.indexOf("item=minecraft:crafting_table x1 {custom_model_data={floats=[190102.0]}} yaw=0.0 brightness=15/15") > back, out);
        assertTrue(out.indexOf("[Gus] <- light_update 200 64 200 block=14") > back, out);
    }

    @Test
    void miningAVirtualBlockShowsTheCrackStageUntilItStops() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Hal", "join Ida"));
        lines.addAll(place("Hal", TABLE + "squid", 2, 2));
        // Stage 4 shows a crack and stage -1 stops the mining, which must clear it again.
        lines.addAll(List.of("tick 2", "mine Hal 2 64 2 4", "tick", "mine Hal 2 64 2 -1", "tick"));
        String out = run(lines);
        // Ida only watches, so the miner and another player alike must see the crack display go
        // from empty to the paper crack item and back to empty.
        for (String who : new String[] {"Hal", "Ida"}) {
            assertOrder(to(who, out), "item=empty yaw=0.0 scale=1.007",
                    "item=minecraft:paper x1 {custom_model_data={floats=[190904.0]}} yaw=0.0 scale=1.007",
                    "item=empty yaw=0.0 scale=1.007");
        }
    }

    /** Two tablets side by side; the player stands at 3 64 0 and looks at their north faces. */
    static List<String> twoTablets(String name) {
        // One stack of two planks serves both uses; three ticks pass before the player is moved in
        // front of the tablets.
        return List.of("join " + name, "give " + name + " " + PLANK + " 2", "setblock 2 63 2 minecraft:stone",
                "setblock 3 63 2 minecraft:stone", "use " + name + " 2 63 2 up", "use " + name + " 3 63 2 up", "tick 3",
                "tp " + name + " 3.0 64 0.0");
    }

    @Test
    void paintTabletDrawsInBlackAcrossTabletsRefusesColoursUnpaidAndBreaksWithItsFrames() throws Exception {
        List<String> lines = new ArrayList<>(twoTablets("Kit"));
        // Black dye at pitch 28.5 with yaw 14, then -14, draws on the west and then the east
        // tablet; red dye from slot 1 is then used twice on the west one, after which the west
        // tablet is reloaded and the east one attacked in adventure and then survival mode.
        lines.addAll(List.of("give Kit minecraft:black_dye", "select Kit 0", "look Kit 14 28.5", "interact Kit 2 64 2", "tick 2",
                "look Kit -14 28.5", "interact Kit 3 64 2", "give Kit minecraft:red_dye", "select Kit 1", "tick",
                "interact Kit 2 64 2", "tick", "interact Kit 2 64 2", "reload 2 64 2", "tick 3",
                // A refused break leaves the tablet whole: its frames and hitbox come back.
                "gamemode Kit adventure", "attack Kit 3 64 2", "tick", "gamemode Kit survival", "attack Kit 3 64 2", "tick"));
        String out = run(lines);
        // The west tablet's north face is an item frame just outside the block, at Z 1.97, holding
        // an invisible map with id 2.
        assertOrder(out, "type=minecraft:item_frame pos=2.50 64.50 1.97 yaw=180.0 pitch=0.0 facing=north",
                "invisible item=minecraft:filled_map x1 {map_id=2}");
        // Black strokes reach map 2 on the west tablet and map 8 on the east one.
        assertOrder(out, "[Kit] <- map_item_data id=2 scale=0 locked=false patch=", "colors={119=",
                "[Kit] <- map_item_data id=8 scale=0 locked=false patch=", "colors={119=");
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts every occurrence: the refusal is sent once although red dye is used twice, and no
        // red colour reaches any map.
        assertEquals(1, out.split("requires ExampleNetwork Premium", -1).length - 1, out);
        assertFalse(out.contains("colors={114="), out);
        assertTrue(out.contains("Saved and loaded the block entity at 2 64 2: {MapId_DOWN=0, MapId_UP=1, MapId_NORTH=2,"), out);
        // Breaking the east tablet opens the west one's east face: its frame gets the saved map.
        assertOrder(out, "[Kit] <- block_update 3 64 2 minecraft:air", "facing=east",
                "invisible item=minecraft:filled_map x1 {map_id=5}", "[Kit] <- remove_entities [");
        // The last removal packet lists five entity ids, so splitting it at its commas gives five
        // pieces.
        assertEquals(5, Game.lastLine(out, "[Kit] <- remove_entities [").split(",").length, out);
    }

    @Test
    void placeAndItemFrameSoundsByPlanksAndVirtualBlocksAreNotPlayed() throws Exception {
        List<String> lines = new ArrayList<>(List.of("join Lea", "join Max"));
        lines.addAll(place("Lea", PLANK, 2, 2));
        lines.addAll(place("Lea", TABLE + "squid", 5, 2));
        lines.addAll(place("Lea", "minecraft:stone 2", 6, 2));
        // Lea places a plank at 2, a table at 5, one stone at 6 beside the table and another at 9
        // away from both; only the stone at 9 and the frame sound two blocks above the plank may
        // reach Max, who only listens.
        lines.addAll(List.of("setblock 9 63 2 minecraft:stone", "use Lea 9 63 2 up", "tick 3", "sound 2.5 65.5 2.5 minecraft:entity.item_frame.add_item",
                "sound 2.5 67.5 2.5 minecraft:entity.item_frame.add_item"));
        String out = run(lines);
        assertEquals(List.of("[Max] <- sound minecraft:block.stone.place blocks 9.50 64.50 2.50 volume=1.00 pitch=0.80",
                "[Max] <- sound minecraft:entity.item_frame.add_item master 2.50 67.50 2.50 volume=1.00 pitch=1.00"),
                out.lines().filter(l -> l.startsWith("[Max] <- sound")).toList(), out);
    }

    @Test
    void pickedUpAndEquippedSquiddyItemsTakeThePaidAccountsLooks() throws Exception {
        // The paid account picks royal for crafting tables and ice for helmets; the #await line
        // holds the script until that account has loaded.
        String out = Game.consolePaid("{\"crafting_table\":\"royal\",\"helmet\":\"ice\"}",
                "join Ned", "#await [account] Loaded the account of Ned", "pickup Ned " + TABLE + "squid 2", "pickup Ned " + FURNACE + "paper",
                "equip Ned head squidserversitems:squiddy_iron_helmet", "equip Ned chest minecraft:iron_chestplate[!equippable]");
        // The two picked-up squid tables are retagged to the royal number and name, the same
        // values the royal table's own stack has in the first test.
        assertOrder(out, "[Ned] <- take_item_entity", "[Ned] <- container_set_content id=0 state=2 slot 36: minecraft:crafting_table x2"
                + " {custom_model_data={floats=[190101.0]}, custom_name=translate:block.squidserversitems.squiddy_crafting_table_royal}");
        // No furnace look chosen: the furnace keeps its own.
        assertTrue(out.contains("slot 37: minecraft:furnace x1 {custom_model_data={floats=[190502.0]}"), out);
        assertTrue(out.contains("slot 5: minecraft:iron_helmet x1 {custom_model_data={floats=[192201.0]}, "
                + "equippable={slot=head,asset_id=squidserversitems:squiddy_iron_ice}"), out);
        // The chestplate with equippable removed is left alone: the line ends right after x1.
        assertTrue(out.contains("slot 6: minecraft:iron_chestplate x1\n"), out);
    }

    @Test
    void smithingASquiddyDiamondSwordPreviewsItsNetheriteSwordInTheAccountsLook() throws Exception {
        // The diamond sword carries a name and sharpness 3; slot 3 is the result slot of the
        // smithing screen, and inv prints the server's copy afterwards.
        String out = Game.consolePaid("{\"sword\":\"royal\"}", "join Olga", "#await [account] Loaded the account of Olga",
                "smith Olga minecraft:netherite_upgrade_smithing_template "
                + "squidserversitems:squiddy_diamond_sword[custom_name=Fang,enchantments=sharpness:3] minecraft:netherite_ingot",
                "click Olga 3", "inv Olga");
        // orElse("") makes a missing result line fail the contains checks instead of throwing.
        String result = out.lines().filter(l -> l.contains("slot 3: minecraft:netherite_sword")).findFirst().orElse("");
        assertTrue(result.contains("minecraft:netherite_sword x1 {custom_model_data={floats=[191161.0]}, enchantments={minecraft:sharpness=3}"), out);
        assertTrue(result.contains("custom_name=translate:squidserversitems.name.squiddy_sword(translate:squidserversitems.variant.royal, "
                + "translate:squidserversitems.tier.netherite)"), out);
        // The preview hook retagged the server's stack with the account's look; the rename stays on it.
        assertTrue(out.contains("Olga's inventory (server): 8: squidserversitems:squiddy_netherite_sword x1 {custom_name=\"Fang\", "
                + "enchantments={minecraft:sharpness=3}, custom_model_data={floats=[191161.0]}"), out);
    }

    @Test
    void anEngineBlockOnTheGenericPathGivesItsItemAndTheItemOpensAFurnace() throws Exception {
        // Loading the probe runs its static block inside the game, registering probe_block and the
        // gadget's paper mapping before the console starts.
        Game.load("com.beltevio.fabric.EngineApiProbe");
        String out = Game.console("join Quin", "setblock 2 64 2 squidserversitems:probe_block", "use Quin 2 64 2 north");
        // The expected gadget number is computed from the id's hash: hashCode % 9000 lies in
        // -8999..8999, its absolute value in 0..8999, so the number falls in 1000..9999; the
        // client must see plain stone, then a furnace screen, then the paper gadget in slot 30.
        assertOrder(out, "[Quin] <- block_update 2 64 2 minecraft:stone",
                "[Quin] <- open_screen id=1 type=minecraft:furnace title=translate:container.furnace",
                "slot 30: minecraft:paper x1 {custom_model_data={floats=[" + (1000 + Math.abs("probe_gadget".hashCode() % 9000)) + ".0]}}");
    }
}
