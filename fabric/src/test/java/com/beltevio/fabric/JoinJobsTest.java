/*
 * Checks the start-up and join jobs by reading Game.REPORT, console transcripts and the server
 * log. Console runs cover whole sessions, while Game.Live is used where a test must wait for a log
 * line written asynchronously. Pack tests compare the pushed URL and hash against
 * ResourcePackGlobals, and item tests compare custom model data against the numbers
 * SquiddyModelData computes.
 */
package com.beltevio.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltevio.enginecore.SquiddyAxeTier;
import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.enginecore.resourcepack.ResourcePackGlobals;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The jobs the 1.21.4 mod runs at start and on join, driven through the stand-in server's console. */
class JoinJobsTest {

    /**
     * The text ends at the open bracket, so contains() only matches the leading float of the
     * component and ignores anything after it.
     */
    private static String cmd(int value) {
        return "custom_model_data={floats=[" + value + ".0]";
    }

    @Test
    void startAppliesEveryMixin() {
        // Each of the six mixins has to report an applied line of its own.
        for (String mixin : List.of("CraftingResultSlotMixin", "CraftingScreenHandlerMixin", "ItemEntityMixin",
                "LivingEntityFallSquiddyMixin", "ServerWorldBlockBreakingInfoMixin", "ServerWorldItemFrameSoundSuppressMixin")) {
            assertTrue(Game.REPORT.contains("[mixin] applied com.beltevio.fabric.mixin." + mixin + " -> "), Game.REPORT);
        }
        // A mixin that fails can still leave the applied lines in place, so the whole report is
        // scanned for failures as well.
        assertFalse(Game.REPORT.contains("FAILED"), Game.REPORT);
    }

    @Test
    void joinPushesTheModernPack() throws Exception {
        String out = Game.console("join Alice", "stop").out();
        // Required is true because the mod pushes its own pack with the built-in hash.
        assertTrue(out.contains("[Alice] <- resource_pack_push url=" + Game.PACK_URL
                + " hash=" + ResourcePackGlobals.JAVA_MODERN_SHA1_HEX40 + " required=true prompt="), out);
    }

    @Test
    void joinChecksThePackAtItsUrlAndWarnsOfAnotherSha1() throws Exception {
        // Overwriting the served zip makes the pack at the URL differ from the built-in one; the
        // expected digest below depends on exactly this text.
        Files.writeString(Game.PACKS.resolve("exampleitems-1.21.4-plus.zip"), "not the built-in pack");
        try (Game.Live live = new Game.Live()) {
            live.step("join Alice");
            // The check runs after the join, so the test waits for its log line before asserting.
            live.await(live::log, "Pack at " + Game.PACK_URL);
            assertTrue(live.log().contains("[resourcepack] Pack at " + Game.PACK_URL + " has SHA-1 "
                    + "a641d2dda343645834fca1d58d8e15a49f01c024 but the built-in one is " + ResourcePackGlobals.JAVA_MODERN_SHA1_HEX40), live.log());
        }
    }

    @Test
    void joinSkipsThePackTheServerAlreadyAdvertises() throws Exception {
        Game.Run run;
        // Advertising the same URL in server.properties is what makes the mod skip its own push.
        try (AutoCloseable props = Game.withServerProperties(Map.of("resource-pack", Game.PACK_URL))) {
            run = Game.console("join Alice", "stop");
        }
        // Only the server's own push (not required, no hash) reaches the client.
        assertEquals(1, run.out().split("resource_pack_push", -1).length - 1, run.out());
        assertTrue(run.out().contains("resource_pack_push url=" + Game.PACK_URL + " hash= required=false"), run.out());
        assertTrue(run.log().contains("[resourcepack] Join explicit send skipped for Alice"), run.log());
    }

    @Test
    void scheduledTicksUnlockTheRecipeBook() throws Exception {
        String out = Game.console("join Alice", "tick 4", "tick 130", "stop").out();
        // None is due within the first ticks after join; the later ones bring the unlocks.
        int marker = out.indexOf("> tick 130");
        // The marker must be found past the start of the output, or the before and after checks
        // would run on the wrong slices.
        assertTrue(marker > 0, out);
        // Nothing is unlocked during the first four ticks after joining.
        assertFalse(out.substring(0, marker).contains("recipe_book_add"), out);
        assertTrue(out.substring(marker).contains("[Alice] <- recipe_book_add"), out);
        assertTrue(out.contains("minecraft:iron_axe"), out);
    }

    @Test
    void squiddyAxeShowsTheVanillaAxeWithItsModel() throws Exception {
        String out = Game.console("join Alice", "give Alice squidserversitems:squiddy_iron_axe", "give Alice squidserversitems:squiddy_copper_sword",
                "give Alice squidserversitems:squiddy_copper_pickaxe", "inv Alice", "stop").out();
        // Searching from the inv command keeps earlier packets mentioning the items out of the
        // checks.
        String inv = out.substring(out.indexOf("> inv Alice"));
        // The axe keeps the vanilla item model but carries custom model data from SquiddyModelData
        // for the iron tier and the squid look.
        assertTrue(inv.contains("slot 36: minecraft:iron_axe x1 {" + cmd(SquiddyModelData.axe(SquiddyAxeTier.IRON, "squid"))), inv);
        assertTrue(inv.contains("item_model=minecraft:iron_axe"), inv);
        // 1.21.4 has no copper tools: copper ones show as the iron tool with their own model and name.
        assertTrue(inv.contains("slot 37: minecraft:iron_sword x1 {item_model=squidserversitems:item/squiddy_copper_sword_squid"), inv);
        assertTrue(inv.contains("slot 38: minecraft:iron_pickaxe x1 {"), inv);
    }

    @Test
    void genericEngineItemShowsItsFallbackWithGrantedModelData() throws Exception {
        String out = Game.console("join Alice", "give Alice squidserversitems:squiddy_iron_helmet", "inv Alice", "stop").out();
        // The number PolymerModelRequests grants is derived from the model path.
        int granted = 1000 + Math.abs("squiddy_iron_helmet".hashCode() % 9000);
        assertTrue(out.substring(out.indexOf("> inv Alice")).contains("minecraft:iron_helmet x1 {" + cmd(granted)), out);
    }

    @Test
    void displayAndCrackOverlayItemsExist() throws Exception {
        String out = Game.console("join Alice",
                "give Alice squidserversitems:crafting_table_display_paper",
                "give Alice squidserversitems:furnace_display_royal_on",
                "give Alice squidserversitems:crack_overlay_stage_9",
                "inv Alice", "stop").out();
        String inv = out.substring(out.indexOf("> inv Alice"));
        assertTrue(inv.contains("minecraft:crafting_table x1 {" + cmd(SquiddyModelData.craftingTableItem("paper"))), inv);
        assertTrue(inv.contains("minecraft:furnace x1 {" + cmd(SquiddyModelData.furnace("royal", true))), inv);
        // The crack overlay for stage 9 is carried on paper.
        assertTrue(inv.contains("minecraft:paper x1 {" + cmd(SquiddyModelData.crackOverlay(9))), inv);
    }

    @Test
    void joinLoadsTheUnpaidAccount() throws Exception {
        try (Game.Live live = new Game.Live()) {
            // The account is loaded in the background, so the test waits for its log line before
            // asserting.
            live.send("join Alice");
            live.await(live::log, "[account] Loaded the account of Alice");
            // No paidAccounts scope is open here, so Alice's account loads as not premium.
            assertTrue(live.log().contains("[account] Loaded the account of Alice: premium=false"), live.log());
        }
    }
}
