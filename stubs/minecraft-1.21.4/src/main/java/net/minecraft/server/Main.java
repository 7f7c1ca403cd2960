// Stand-in for Minecraft 1.21.4's dedicated server Main: starts the stand-in server and reads console commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.GameConsole;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** One fresh server: commands a line until stop or end of input, then the server stops. */
    public static void console(BufferedReader in, PrintStream out) {
        try {
            GameConsole.run(in, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
