// Stand-in for Minecraft 1.21.4's MinecraftServer: tick counter, players, recipes, the overworld, tasks run
// on the server thread, version 1.21.4, and the resource-pack setting of server.properties.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    /** The server's own resource pack (server.properties resource-pack, resource-pack-sha1). */
    public record ServerResourcePackProperties(UUID id, String url, String hash, boolean isRequired,
            @Nullable class_2561 prompt) {}

    private final class_3324 playerManager = new class_3324();
    private final class_1863 recipeManager = new class_1863();
    private final class_3218 overworld = new class_3218(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Properties properties = new Properties();
    private int ticks;

    public MinecraftServer() {
        Path file = Path.of("server.properties");
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(r);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public int method_3780() { return ticks; }

    public class_3324 method_3760() { return playerManager; }

    public class_1863 method_3772() { return recipeManager; }

    public class_3218 overworld() { return overworld; }

    public String method_3827() { return "1.21.4"; }

    /** Runs the task on the server thread, before the next tick. */
    public void execute(Runnable task) {
        // Always queued until the next tick, even on the server thread, unlike the game, which
        // runs it at once there.
        tasks.add(task);
    }

    public Optional<ServerResourcePackProperties> getResourcePackProperties() {
        String url = properties.getProperty("resource-pack", "");
        if (url.isBlank()) return Optional.empty();
        String hash = properties.getProperty("resource-pack-sha1", "");
        boolean required = Boolean.parseBoolean(properties.getProperty("require-resource-pack", "false"));
        // The id always comes from the url and the prompt is always null, unlike the game, which
        // reads resource-pack-id and resource-pack-prompt.
        return Optional.of(new ServerResourcePackProperties(UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)),
                url, hash, required, null));
    }

    /** One server tick: waiting tasks, then the world, then the end-of-tick event. */
    public void tick(Runnable worldTick) {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        worldTick.run();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
