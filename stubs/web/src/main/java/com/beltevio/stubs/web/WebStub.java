// Stand-in for the outside services: Mojang's session server and skin host (profiles and skin PNGs served
// from a folder), the network's account API used by AccountVariantService (every account unpaid), and the
// host of the resource packs (files served from a folder).
package com.beltevio.stubs.web;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Skins folder: {@code <uuid>.png} (dashed uuid) is that profile's skin; {@code <name>.png} is the skin the
 * name-based fallback {@code /skin/<name>} serves. Packs folder: {@code /packs/<file>} serves that file.
 */
public final class WebStub {

    private static final String PROFILE = "/session/minecraft/profile/";
    private static final String TEXTURE = "/texture/";
    private static final String SKIN = "/skin/";
    private static final String ACCOUNTS = "/api/accounts/";
    private static final String PACKS = "/packs/";
    private static final String UNPAID = "{\"premium\":false,\"variants\":{\"crafting_table\":\"\",\"furnace\":\"\","
            + "\"sword\":\"\",\"axe\":\"\",\"pickaxe\":\"\",\"helmet\":\"\",\"chestplate\":\"\",\"leggings\":\"\",\"boots\":\"\"}}";

    private final HttpServer server;
    private final Path skins;
    private final Path packs;

    private WebStub(HttpServer server, Path skins, Path packs) {
        this.server = server;
        this.skins = skins;
        this.packs = packs;
    }

    /** Starts on localhost; port 0 takes any free port. */
    public static WebStub start(int port, Path skins, Path packs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WebStub stub = new WebStub(server, skins, packs);
        server.createContext("/", exchange -> {
            try (exchange) {
                stub.handle(exchange);
            }
        });
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The system properties that point the project at this server. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("exampleitems.sessionServer", baseUrl() + PROFILE.substring(1));
        settings.put("exampleitems.skinFallback", baseUrl() + SKIN.substring(1));
        settings.put("squidserversitems.accountApi", baseUrl() + ACCOUNTS.substring(1));
        settings.put("squidserversitems.resourcePackBase", baseUrl() + PACKS.substring(1));
        return settings;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, null, null);
        } else if (path.startsWith(PROFILE)) {
            UUID id = parseUuid(path.substring(PROFILE.length()));
            if (id == null) {
                send(exchange, 400, null, null);
            } else if (!Files.isRegularFile(skins.resolve(id + ".png"))) {
                // The session server answers an unknown profile with no content.
                send(exchange, 204, null, null);
            } else {
                String hex = id.toString().replace("-", "");
                // The skin URL ends in the profile's undashed uuid, which the /texture/ branch
                // maps back to <uuid>.png, whereas Mojang's skin URLs end in a texture hash.
                String textures = "{\"timestamp\":" + System.currentTimeMillis() + ",\"profileId\":\"" + hex
                        + "\",\"textures\":{\"SKIN\":{\"url\":\"" + baseUrl() + TEXTURE.substring(1) + hex + "\"}}}";
                String value = Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8));
                // The profile reply holds no name field and the decoded textures hold no
                // profileName, whereas Mojang's session server returns both.
                String json = "{\"id\":\"" + hex + "\",\"properties\":[{\"name\":\"textures\",\"value\":\"" + value + "\"}]}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith(TEXTURE)) {
            UUID id = parseUuid(path.substring(TEXTURE.length()));
            sendFile(exchange, id == null ? null : skins.resolve(id + ".png"), "image/png");
        } else if (path.startsWith(SKIN)) {
            String name = path.substring(SKIN.length());
            sendFile(exchange, name.matches("\\w+") ? skins.resolve(name + ".png") : null, "image/png");
        } else if (path.startsWith(ACCOUNTS) && parseUuid(path.substring(ACCOUNTS.length())) != null) {
            send(exchange, 200, "application/json", UNPAID.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(PACKS)) {
            String file = path.substring(PACKS.length());
            sendFile(exchange, file.matches("[\\w.-]+") && !file.startsWith(".") ? packs.resolve(file) : null, "application/zip");
        } else {
            send(exchange, 404, null, null);
        }
    }

    private static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A uuid written with or without dashes; null when it is none. */
    private static UUID parseUuid(String text) {
        String hex = text.replace("-", "");
        if (!hex.matches("\\p{XDigit}{32}")) {
            return null;
        }
        return UUID.fromString(hex.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
    }

    /** {@code --port N --skins DIR --packs DIR}; prints the base URL and the settings that point at it. */
    public static void main(String[] args) throws IOException {
        int port = 0;
        Path skins = Path.of(".");
        Path packs = Path.of(".");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--skins" -> skins = Path.of(args[i + 1]);
                case "--packs" -> packs = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        WebStub stub = start(port, skins, packs);
        System.out.println("WebStub listening on " + stub.baseUrl() + " (skins from " + skins.toAbsolutePath()
                + ", packs from " + packs.toAbsolutePath() + ")");
        stub.settings().forEach((key, value) -> System.out.println("-D" + key + "=" + value));
    }
}
