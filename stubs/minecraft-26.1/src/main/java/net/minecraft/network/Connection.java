// Stand-in for Minecraft 26.1's Connection: queues a client's packets and, when flushed, writes each as one printed line.
package net.minecraft.network;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private final String name;
    private final PrintStream out;
    private final List<Packet> queue = new ArrayList<>();
    private final PacketContext context;
    private PacketListener listener;

    public Connection(String name, PrintStream out) {
        this.name = name;
        this.out = out;
        this.context = new PacketContext() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(Key<T> key) {
                return key == CONNECTION ? (T) Connection.this : null;
            }
        };
    }

    public PacketListener getPacketListener() { return listener; }

    public void setListener(PacketListener listener) { this.listener = listener; }

    public synchronized void send(Packet packet) { queue.add(packet); }

    public void flush() {
        List<Packet> packets;
        synchronized (this) {
            packets = new ArrayList<>(queue);
            queue.clear();
        }
        for (Packet p : packets) out.println("[" + name + "] <- " + encode(p::write));
    }

    public String encode(Consumer<RegistryFriendlyByteBuf> writer) {
        PacketContext previous = PacketContext.CURRENT.get();
        PacketContext.CURRENT.set(context);
        try {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            writer.accept(buf);
            return buf.toString();
        } finally {
            PacketContext.CURRENT.set(previous);
        }
    }
}
