package com.beltevio.fabric;

import com.beltevio.stubs.web.WebStub;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.loader.stub.Launcher;

/**
 * The game booted once with the mod through the loader stand-in. Test code reaches game and mod
 * only through the console and the log (the loader is child-first). The account API and the pack host
 * are the web stand-in, which answers every account unpaid.
 */
final class Game {
    static final String ACCOUNT_API = "squidserversitems.accountApi";
    /** What the start printed: the "[mixin] ..." lines. */
    static final String REPORT;
    private static final String UNPAID_API;
    private static final ClassLoader LOADER;
    /** Everything written to stderr since the start; the mod logs there. */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /** The web stand-in's pack folder, where the settings point the resource packs. */
    static final Path PACKS;
    /** The url of the modern pack there. */
    static final String PACK_URL;

    static {
        WebStub web;
        try {
            PACKS = Files.createTempDirectory("packs");
            web = WebStub.start(0, Files.createTempDirectory("skins"), PACKS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        web.settings().forEach(System::setProperty);
        UNPAID_API = web.settings().get(ACCOUNT_API);
        PACK_URL = web.baseUrl() + "packs/exampleitems-1.21.4-plus.zip";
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

    /** Loads (and so initialises) a class of the test code inside the game. */
    static void load(String className) throws ClassNotFoundException {
        Class.forName(className, true, LOADER);
    }

    /**
     * Runs console lines while the account API is a tiny server of this test answering every
     * account paid, with the looks given as a JSON object.
     */
    static String consolePaid(String variants, String... lines) throws Exception {
        byte[] body = ("{\"premium\":true,\"variants\":" + variants + "}").getBytes(StandardCharsets.UTF_8);
        HttpServer shop = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        shop.createContext("/accounts/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        shop.start();
        System.setProperty(ACCOUNT_API, "http://127.0.0.1:" + shop.getAddress().getPort() + "/accounts/");
        try {
            return console(lines);
        } finally {
            System.setProperty(ACCOUNT_API, UNPAID_API);
            shop.stop(0);
        }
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
