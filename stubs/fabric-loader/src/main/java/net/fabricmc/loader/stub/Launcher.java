// Stand-in for Fabric Loader's launcher: reads each fabric.mod.json on the class path, starts the real
// Mixin library with the mods' mixin configs, loads the game and the mods through a transforming class
// loader, calls the "main" entrypoints, reports every mixin, then (main) runs the game's main class.
package net.fabricmc.loader.stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.throwables.MixinError;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    static TransformingClassLoader loader;
    private static ClassLoader booted;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        ClassLoader gameLoader = boot();
        Thread.currentThread().setContextClassLoader(gameLoader);
        Class.forName(args[0], true, gameLoader).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    public static synchronized ClassLoader boot() {
        if (booted != null) {
            return booted;
        }
        try {
            loader = new TransformingClassLoader(classPath(), Launcher.class.getClassLoader());
            // named, so Mixin's own services listed before ours on the class path are not tried
            System.setProperty("mixin.service", StubMixinService.class.getName());
            MixinBootstrap.init();
            Mixins.registerErrorHandlerClass(MixinReport.class.getName());
            List<JsonObject> mods = new ArrayList<>();
            List<String> configs = new ArrayList<>();
            for (URL url : Collections.list(loader.findResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                    mods.add(mod);
                    for (JsonElement config : array(mod, "mixins")) {
                        configs.add(config.getAsString());
                        try {
                            Mixins.addConfiguration(config.getAsString());
                        } catch (MixinError | RuntimeException e) {
                            MixinReport.ERRORS.put(config.getAsString(), MixinReport.reason(e));
                        }
                    }
                }
            }
            StubMixinService service = (StubMixinService) MixinService.getService();
            service.phaseConsumer.accept(Phase.DEFAULT);
            loader.transformer = service.transformerFactory.createTransformer();
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                for (JsonElement main : entrypoints == null ? new JsonArray() : array(entrypoints, "main")) {
                    Class<?> type = Class.forName(main.getAsString(), true, loader);
                    ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
            MixinReport.print(configs, loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Fabric Loader stand-in failed to start", e);
        }
        booted = loader;
        return booted;
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    /** The class path, with the Class-Path of each jar's manifest (as in Surefire's manifest-only jar). */
    private static URL[] classPath() throws IOException {
        Set<Path> entries = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                add(Path.of(entry).toAbsolutePath().normalize(), entries);
            }
        }
        List<URL> urls = new ArrayList<>();
        for (Path entry : entries) {
            urls.add(entry.toUri().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    private static void add(Path entry, Set<Path> entries) throws IOException {
        if (!Files.exists(entry) || !entries.add(entry) || Files.isDirectory(entry)) {
            return;
        }
        try (JarFile jar = new JarFile(entry.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath != null) {
                for (String relative : classPath.trim().split("\\s+")) {
                    add(Path.of(entry.toUri().resolve(relative)).normalize(), entries);
                }
            }
        }
    }
}
