// Stand-in for Minecraft 26.1's MinecraftServer.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final ServerLevel overworld;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread = Thread.currentThread();
    private volatile boolean stopped;

    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() { return overworld; }

    public HolderLookup.Provider registryAccess() { return REGISTRIES; }

    public boolean isStopped() { return stopped; }

    public void stop() { stopped = true; }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /**
     * Every task is queued, even one posted from the server thread; the real server runs such a
     * task at once rather than at the next tick.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        flush();
    }

    public void flush() {
        for (ServerPlayer p : overworld.players()) p.connection.connection.flush();
    }
}
