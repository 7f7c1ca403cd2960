package com.beltevio.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltevio.enginecore.SquiddyArmorSlot;
import com.beltevio.enginecore.SquiddyArmorTier;
import com.beltevio.enginecore.SquiddyModelData;
import com.beltevio.enginecore.SquiddySwordTier;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;

/** The start and the jobs that run on join, driven through the console of the stand-in server. */
class StartAndJoinTest {
    @Test
    void startAppliesEveryMixinOfTheBuild() throws Exception {
        List<String> listed = new ArrayList<>();
        try (var in = new InputStreamReader(Objects.requireNonNull(
                getClass().getResourceAsStream("/squidserversitems.mixins.json")), StandardCharsets.UTF_8)) {
            // The config names its mixin classes in the "mixins" array, relative to the mixin
            // package.
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        }
        List<String> built = new ArrayList<>();
        // A File can only be made from a file URI, so this needs the mixin classes in a directory
        // on the test class path.
        File dir = new File(getClass().getResource("/com/beltevio/fabric/mixin").toURI());
        for (String f : Objects.requireNonNull(dir.list())) {
            // Nested classes, whose names contain $, are skipped, and the six-character ".class"
            // suffix is cut to match the config's names.
            if (f.endsWith(".class") && !f.contains("$")) built.add(f.substring(0, f.length() - 6));
        }
        // Sorting both lists ignores order but still catches a missing, extra or duplicated entry.
        assertEquals(built.stream().sorted().toList(), listed.stream().sorted().toList());
        assertFalse(Game.REPORT.contains("[mixin] FAILED"), Game.REPORT);
        for (String m : listed) {
            // Each listed mixin needs its own applied line in the report, matched with its full
            // package name.
            assertTrue(Game.REPORT.contains("[mixin] applied com.beltevio.fabric.mixin." + m + " -> "), m);
        }
    }

    @Test
    void joinPushesTheResourcePackAndLoadsTheAccountUnpaid() throws Exception {
        String out = Game.console("join Ann", "#await [account] Loaded the account of Ann");
        assertTrue(out.contains("[Ann] <- resource_pack_push id=")
                && out.contains(" url=" + Game.PACK_URL + " hash=0e46437d0471d898ebaed5c31b0c1c7689e6844c"
                        + " required=true prompt=\"This server requires its resource pack"), out);
        assertTrue(Game.log().contains("[account] Loaded the account of Ann: unpaid"), Game.log());
    }

    @Test
    void joinChecksThePackAtItsUrlAndWarnsOfAnotherSha1() throws Exception {
        // Replacing the hosted pack with other bytes gives it a different SHA-1; the #await line
        // holds the script until the mod has logged its check.
        Files.writeString(Game.PACKS.resolve("exampleitems-1.21.4-plus.zip"), "not the built-in pack");
        Game.console("join Bo", "#await Pack check: " + Game.PACK_URL + " has SHA-1");
        assertTrue(Game.log().contains("[resourcepack] Pack check: " + Game.PACK_URL + " has SHA-1 "
                + "a641d2dda343645834fca1d58d8e15a49f01c024, the built-in one is 0e46437d0471d898ebaed5c31b0c1c7689e6844c"), Game.log());
    }

    @Test
    void givenSquiddyItemsReachTheClientAsVanillaStacks() throws Exception {
        String out = Game.console("join Cat", "#await [account] Loaded the account of Cat",
                "give Cat squidserversitems:squiddy_iron_sword",
                "give Cat squidserversitems:squiddy_crafting_table_royal",
                "give Cat squidserversitems:squiddy_furnace_paper 3",
                "give Cat squidserversitems:squiddy_iron_helmet[custom_model_data=192200]",
                "inv Cat");
        // Only the last inventory content sent to Cat is checked, the one that follows inv.
        String inv = Game.lastLine(out, "[Cat] <- container_set_content id=0 ");
        // The expected sword number comes from SquiddyModelData with the squid look, which the
        // unpaid account's sword shows.
        assertTrue(inv.contains("slot 36: minecraft:iron_sword x1 {custom_model_data={floats=["
                + SquiddyModelData.sword(SquiddySwordTier.IRON, "squid") + ".0]}, custom_name=translate:squidserversitems.name.squiddy_sword("
                + "translate:squidserversitems.variant.squid, translate:squidserversitems.tier.iron)}"), inv);
        assertTrue(inv.contains("slot 37: minecraft:crafting_table x1 {custom_model_data={floats=[190101.0]}, "
                + "custom_name=translate:block.squidserversitems.squiddy_crafting_table_royal}"), inv);
        assertTrue(inv.contains("slot 38: minecraft:furnace x3 {custom_model_data={floats=[190502.0]}, "
                + "custom_name=translate:block.squidserversitems.squiddy_furnace_paper}"), inv);
        // The unpaid account chose no armor look: its owner sees the plain vanilla piece, also where the stack has a look's model data.
        assertTrue(inv.endsWith("slot 39: minecraft:iron_helmet x1 {custom_name=translate:item.minecraft.iron_helmet}"), inv);
    }

    @Test
    void aPaidAccountShowsTheLooksItChose() throws Exception {
        // The temporary account server answers paid, with royal for swords and ice for helmets.
        String out = Game.consolePaid("{\"sword\":\"royal\",\"helmet\":\"ice\"}",
                "join Eve", "#await [account] Loaded the account of Eve",
                "give Eve squidserversitems:squiddy_iron_sword",
                "give Eve squidserversitems:squiddy_iron_helmet",
                "inv Eve");
        assertTrue(Game.log().contains("[account] Loaded the account of Eve: paid"), Game.log());
        String inv = Game.lastLine(out, "[Eve] <- container_set_content id=0 ");
        assertTrue(inv.contains("slot 36: minecraft:iron_sword x1 {custom_model_data={floats=["
                + SquiddyModelData.sword(SquiddySwordTier.IRON, "royal") + ".0]}, custom_name=translate:squidserversitems.name.squiddy_sword("
                + "translate:squidserversitems.variant.royal, translate:squidserversitems.tier.iron)}"), inv);
        // The helmet gets the ice number, an equippable asset for the ice look, and a literal name
        // instead of the translated one.
        assertTrue(inv.contains("slot 37: minecraft:iron_helmet x1 {custom_model_data={floats=["
                + SquiddyModelData.armor(SquiddyArmorTier.IRON, SquiddyArmorSlot.HELMET, "ice") + ".0]}, "
                + "equippable={slot=head,asset_id=squidserversitems:squiddy_iron_ice}, custom_name=\"Ice Iron Helmet\"}"), inv);
    }
}
