package com.beltevio.fabric;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.loader.stub.Launcher;

/**
 * The game booted once with the mod through the loader stand-in. Test code reaches game and mod
 * only through the console and the log (the loader is child-first).
 */
final class Game {
    /** What the start printed: the "[mixin] ..." lines. */
    static final String REPORT;
    private static final ClassLoader LOADER;
    /** Everything written to stderr since the start; the mod logs there. */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        PrintStream stdout = System.out;
        ByteArrayOutputStream start = new ByteArrayOutputStream();
        System.setOut(new PrintStream(start, true, StandardCharsets.UTF_8));
        try {
            LOADER = Launcher.boot();
        } finally {
            System.setOut(stdout);
        }
        REPORT = start.toString(StandardCharsets.UTF_8);
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (LOG) {
                    LOG.write(b);
                }
                stderr.write(b);
            }
        }, true, StandardCharsets.UTF_8));
    }

    private Game() {}

    static String log() {
        synchronized (LOG) {
            return LOG.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs console lines on a fresh server and returns what it printed. A line "#await TEXT" (a
     * comment to the console) first waits, up to 15 s, until the log holds TEXT.
     */
    static String console(String... lines) throws Exception {
        Iterator<String> it = List.of(lines).iterator();
        BufferedReader script = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                if (!it.hasNext()) return null;
                String line = it.next();
                long end = System.currentTimeMillis() + 15_000;
                while (line.startsWith("#await ") && !log().contains(line.substring(7)) && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                return line;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Class.forName("net.minecraft.server.Main", true, LOADER)
                .getMethod("console", BufferedReader.class, PrintStream.class)
                .invoke(null, script, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The last line of the output that starts with the prefix, or "". */
    static String lastLine(String output, String prefix) {
        String found = "";
        for (String line : output.split("\\R")) {
            if (line.startsWith(prefix)) found = line;
        }
        return found;
    }
}
