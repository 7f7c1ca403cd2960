/*
 * Sends the server's resource pack to one player by reflection, matching game methods, fields and
 * packet classes by parameter types and by name, not by compile-time calls. sendToPlayer calls
 * kickoffOncePerServer, reads the pack URL and SHA-1 from ResourcePackGlobals, derives a pack id
 * and builds a prompt text. It then tries three routes in order: a pack-sending method on the
 * player, one on the player's network handler, and a push packet handed to the handler. Every
 * route catches its own exceptions and reports only whether some reflective call finished without
 * throwing. tryInvokeSendPack holds the argument-filling rules that the first two routes share.
 */
package com.beltevio.fabric;

import com.beltevio.enginecore.resourcepack.ResourcePackGlobals;
import com.beltevio.fabric.resourcepack.FabricMergedResourcePackService26;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

final class ResourcePackSender26 {
    private static final String PACK_PROMPT = "This server requires its resource pack for Tidepool custom items and textures.";

    private ResourcePackSender26() {}

    /**
     * Returns true as soon as one route's call completes. Returns false for a null player, a blank
     * URL or hash, or when every route fails. A server that is not a MinecraftServer skips the
     * kickoff but the send is still attempted.
     */
    static boolean sendToPlayer(Object player, Object server) {
        if (player == null) return false;
        if (server instanceof MinecraftServer ms) {
            FabricMergedResourcePackService26.kickoffOncePerServer(ms);
        }
        String url = ResourcePackGlobals.JAVA_MODERN_URL;
        String sha = ResourcePackGlobals.JAVA_MODERN_SHA1_HEX40.toLowerCase(Locale.ROOT);
        // A blank URL or hash stops here, before any reflection.
        if (url == null || url.isBlank() || sha == null || sha.isBlank()) return false;

        // A name-based UUID of "url|hash", so the same pack always gets the same id and a new hash
        // gives a new id.
        UUID packId = UUID.nameUUIDFromBytes((url + "|" + sha).getBytes(StandardCharsets.UTF_8));
        boolean required = true;
        Object prompt = buildPromptComponent(PACK_PROMPT);
        // The raw and Optional forms are both kept because target signatures may take either. A
        // null prompt becomes an empty Optional.
        Object promptOpt = Optional.ofNullable(prompt);

        if (trySendViaPlayer(player, packId, url, sha, required, prompt, promptOpt)) return true;

        Object handler = getFieldLike(player, "connection", "networkHandler", "connection");
        if (handler != null && trySendViaHandler(handler, packId, url, sha, required, prompt, promptOpt)) return true;
        if (handler != null) {
            // The packet route is a last resort, reached only when a handler field was found and
            // no handler method accepted the arguments.
            Object pkt = tryBuildResourcePackPushPacket(packId, url, sha, required, promptOpt, prompt);
            if (pkt != null && trySendPacket(handler, pkt)) return true;
        }
        return false;
    }

    private static Object tryBuildResourcePackPushPacket(UUID id, String url, String shaHex40, boolean required, Object promptOpt, Object prompt) {
        Class<?> cls = null;
        // The first of these class names that loads is used. If none loads, no packet is built.
        for (String cn : new String[] {
                "net.minecraft.network.protocol.common.ClientboundResourcePackPushPacket",
                "net.minecraft.network.protocol.common.ClientboundResourcePackSendPacket",
                "net.minecraft.network.protocol.common.ClientboundResourcePackPacket"
        }) {
            try {
                cls = Class.forName(cn);
                break;
            } catch (Throwable ignored) {}
        }
        if (cls == null) return null;
        try {
            // Each constructor is tried and the first one whose parameters can all be filled is
            // invoked. For (UUID, String, String, boolean, Optional) the arguments are id, url,
            // hash, true, promptOpt. The catch sits outside the loop, so a throwing newInstance
            // ends the search with null.
            for (Constructor<?> ctor : cls.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                Object[] a = new Object[p.length];
                int stringIndex = 0;
                boolean ok = true;

                for (int i = 0; i < p.length; i++) {
                    Class<?> t = p[i];
                    if (t == UUID.class) a[i] = id;
                    else if (t == String.class) a[i] = (stringIndex++ == 0) ? url : shaHex40;
                    else if (t == boolean.class || t == Boolean.class) a[i] = required;
                    else if (Optional.class.isAssignableFrom(t)) a[i] = promptOpt;
                    else if (prompt != null && t.isInstance(prompt)) a[i] = prompt;
                    else { ok = false; break; }
                }

                if (!ok) continue;
                return ctor.newInstance(a);
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * The first pass looks only for a one-argument public method named send whose parameter
     * accepts the packet.
     */
    private static boolean trySendPacket(Object handler, Object packet) {
        if (handler == null || packet == null) return false;
        try {
            for (Method m : handler.getClass().getMethods()) {
                if (!m.getName().equals("send") || m.getParameterCount() != 1) continue;
                Class<?> p = m.getParameterTypes()[0];
                if (p.isInstance(packet)) {
                    m.invoke(handler, packet);
                    return true;
                }
            }

            // The broader pass accepts any public void one-argument method that takes the packet.
            // An exception in either pass skips everything after it.
            for (Method m : handler.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                if (m.getReturnType() != void.class) continue;
                Class<?> p = m.getParameterTypes()[0];
                if (p.isInstance(packet)) {
                    m.invoke(handler, packet);
                    return true;
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Every public method of the player's class is offered to tryInvokeSendPack. shaBytes is null
     * when the hash is not 40 hex digits, and byte[] parameters then receive null.
     */
    private static boolean trySendViaPlayer(Object player, UUID packId, String url, String shaHex40, boolean required, Object prompt, Object promptOpt) {
        try {
            byte[] shaBytes = sha1HexToBytes(shaHex40);
            for (Method m : player.getClass().getMethods()) {
                if (!tryInvokeSendPack(m, player, packId, url, shaHex40, shaBytes, required, prompt, promptOpt)) continue;
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    private static boolean trySendViaHandler(Object handler, UUID packId, String url, String shaHex40, boolean required, Object prompt, Object promptOpt) {
        try {
            byte[] shaBytes = sha1HexToBytes(shaHex40);
            for (Method m : handler.getClass().getMethods()) {
                if (tryInvokeSendPack(m, handler, packId, url, shaHex40, shaBytes, required, prompt, promptOpt)) return true;
            }
            // Non-public methods declared on the handler's own class are opened with
            // setAccessible. A failure there is caught by the outer try and ends the search with
            // false.
            for (Method m : handler.getClass().getDeclaredMethods()) {
                if (!Modifier.isPublic(m.getModifiers())) m.setAccessible(true);
                if (tryInvokeSendPack(m, handler, packId, url, shaHex40, shaBytes, required, prompt, promptOpt)) return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    private static boolean tryInvokeSendPack(Method m, Object receiver, UUID packId, String url, String shaHex40, byte[] shaBytes, boolean required, Object prompt, Object promptOpt) {
        try {
            Class<?>[] p = m.getParameterTypes();
            // Only methods with 3 to 6 parameters, at least one URL-like type (String, URL or URI)
            // and at least one boolean are considered. Any other method returns false without
            // being invoked.
            if (p.length < 3 || p.length > 6) return false;

            boolean hasUrl = false;
            boolean hasBool = false;
            for (Class<?> t : p) {
                if (t == String.class || t == URL.class || t == URI.class) hasUrl = true;
                if (t == boolean.class || t == Boolean.class) hasBool = true;
            }
            if (!hasUrl || !hasBool) return false;

            Object[] a = new Object[p.length];
            int stringIndex = 0;
            for (int i = 0; i < p.length; i++) {
                Class<?> t = p[i];
                if (t == UUID.class) {
                    a[i] = packId;
                } else if (t == String.class) {
                    // The first String parameter gets the URL and every later one gets the hash,
                    // so (String, String, boolean, Component) receives url, hash, true, prompt.
                    a[i] = (stringIndex++ == 0) ? url : shaHex40;
                } else if (t == URL.class) {
                    // A malformed URL throws here, and the catch turns that into false for this
                    // method.
                    a[i] = new URL(url);
                } else if (t == URI.class) {
                    a[i] = URI.create(url);
                } else if (t == byte[].class) {
                    a[i] = shaBytes;
                } else if (t == boolean.class || t == Boolean.class) {
                    a[i] = required;
                } else if (Optional.class.isAssignableFrom(t)) {
                    a[i] = promptOpt;
                } else if (prompt != null && t.isInstance(prompt)) {
                    a[i] = prompt;
                } else if (isChatComponentType(t) && prompt != null) {
                    a[i] = prompt;
                } else {
                    return false;
                }
            }

            // An exception thrown by the target itself is caught too, so the caller simply moves
            // on to the next method.
            m.invoke(receiver, a);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Decides by class name only: names ending in .Component or .Text, or containing
     * network.chat.Component.
     */
    private static boolean isChatComponentType(Class<?> t) {
        if (t == null || t.isPrimitive()) return false;
        String n = t.getName();
        return n.endsWith(".Component")
                || n.contains("network.chat.Component")
                || n.endsWith(".Text");
    }

    /**
     * Uses the first public static literal(String) found on Component. Returns null if the class
     * or the method is absent, and callers then pass an empty Optional.
     */
    private static Object buildPromptComponent(String s) {
        if (s == null) return null;
        try {
            Class<?> comp = Class.forName("net.minecraft.network.chat.Component");
            for (Method m : comp.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers())) continue;
                if (!m.getName().equals("literal")) continue;
                if (m.getParameterCount() != 1) continue;
                if (m.getParameterTypes()[0] != String.class) continue;
                return m.invoke(null, s);
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Each pair of hex digits gives one byte, for example "0a" gives hi 0 and lo 10, which is
     * 0x0A. Character.digit takes both letter cases, and any non-hex character yields null.
     */
    private static byte[] sha1HexToBytes(String shaHex40) {
        if (shaHex40 == null || shaHex40.length() != 40) return null;
        byte[] out = new byte[20];
        for (int i = 0; i < 20; i++) {
            int hi = Character.digit(shaHex40.charAt(i * 2), 16);
            int lo = Character.digit(shaHex40.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * Returns the value of the first named field that exists and is non-null. getDeclaredField
     * sees only fields declared on the object's runtime class, and a missing field is caught so
     * the next name is tried.
     */
    private static Object getFieldLike(Object obj, String... names) {
        if (obj == null) return null;
        for (String n : names) {
            try {
                Field f = obj.getClass().getDeclaredField(n);
                f.setAccessible(true);
                Object v = f.get(obj);
                if (v != null) return v;
            } catch (Throwable ignored) {}
        }
        return null;
    }
}
