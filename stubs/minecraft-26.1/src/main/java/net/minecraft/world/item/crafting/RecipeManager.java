// Stand-in for Minecraft 26.1's RecipeManager: a small table of vanilla smelting and smithing recipes, plus the mods' smithing transforms.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Static, with three hard-coded smelting inputs and only smithing transforms read from data;
 * Minecraft's manager is an instance that loads every recipe type from data packs.
 */
public final class RecipeManager {
    private static final Map<String, String> SMELTING = Map.of("raw_iron", "iron_ingot", "cobblestone", "stone", "oak_log", "charcoal");
    // Smithing transforms (template, base, addition, result) from data/<namespace>/recipe/*.json on the class path.
    private static final List<String[]> SMITHING = new ArrayList<>();

    static {
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                boolean jar = root.getProtocol().equals("jar");
                try (FileSystem fs = jar ? FileSystems.newFileSystem(Path.of(((JarURLConnection) root.openConnection()).getJarFileURL().toURI())) : null;
                     Stream<Path> files = Files.walk(jar ? fs.getPath("/data") : Path.of(root.toURI()))) {
                    for (Path f : files.filter(f -> f.toString().endsWith(".json") && f.getParent().endsWith("recipe")).toList()) {
                        JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                        if (o.get("type").getAsString().equals("minecraft:smithing_transform")) {
                            SMITHING.add(new String[] {o.get("template").getAsString(), o.get("base").getAsString(),
                                o.get("addition").getAsString(), o.getAsJsonObject("result").get("id").getAsString()});
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the data packs' recipes", e);
        }
        // Only seven diamond kinds get a netherite upgrade here; vanilla data also upgrades the
        // shovel and hoe.
        for (String kind : new String[] {"sword", "pickaxe", "axe", "helmet", "chestplate", "leggings", "boots"}) {
            SMITHING.add(new String[] {"netherite_upgrade_smithing_template", "diamond_" + kind, "netherite_ingot", "netherite_" + kind});
        }
    }

    private RecipeManager() {}

    /**
     * Any input outside the three-entry table gives ItemStack.EMPTY.
     */
    public static ItemStack smelt(ItemStack input) {
        String out = SMELTING.get(BuiltInRegistries.ITEM.getKey(input.getItem()).getPath());
        return out == null ? ItemStack.EMPTY : new ItemStack(item(out));
    }

    // The first transform matching the three inputs; the result keeps the base's data.
    public static ItemStack smith(ItemStack template, ItemStack base, ItemStack addition) {
        for (String[] r : SMITHING) {
            if (template.is(item(r[0])) && base.is(item(r[1])) && addition.is(item(r[2])) && !base.isEmpty()) {
                return base.transmuteCopy(item(r[3]), 1);
            }
        }
        return ItemStack.EMPTY;
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }
}
