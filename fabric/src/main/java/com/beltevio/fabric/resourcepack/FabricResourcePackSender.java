/*
 * Builds a resource-pack prompt packet for one player and sends it entirely through reflection, so
 * one code path can fit several constructor and send-method shapes. sendToPlayer resolves the pack
 * details and starts the once-per-server merged-pack service. It then asks createPackSendPacket
 * for a packet, which tries fixed signatures through tryCtor before falling back to
 * tryFlexibleConstructors, each attempt adding a line to a shared StringBuilder that is logged
 * only if no packet gets built. Delivery tries a public sendPacket first, then any public
 * one-argument void method that accepts the packet, then the handler's declared methods.
 */
package com.beltevio.fabric.resourcepack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2720;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FabricResourcePackSender {

    private static final Logger LOGGER = LoggerFactory.getLogger("squidserversitems");

    /**
     * Not instantiable; every member is static.
     */
    private FabricResourcePackSender() {
    }

    /**
     * Returns true when the packet was delivered, or when sending is skipped because the server
     * already advertises the same pack. Returns false for a null player, a blank url, a null
     * SHA-1, a packet that cannot be built, a null handler, or when no send method works.
     */
    public static boolean sendToPlayer(class_3222 player, MinecraftServer server) {
        if (player == null) {
            LOGGER.warn("[resourcepack] sendToPlayer skipped: player null");
            return false;
        }

        FabricResourcePackResolver.Result resolved = FabricResourcePackResolver.resolve(server);
        // The merged-pack service is started before the skip check, so it runs even when this join
        // sends nothing.
        FabricMergedResourcePackService.kickoffOncePerServer(server, resolved);
        // The skip counts as success, so callers treat the player as handled and the client
        // applies the pack only once.
        if (resolved.skipDuplicateSend()) {
            LOGGER.info(
                    "[resourcepack] Join explicit send skipped for {}: server already advertises same pack (single client apply)",
                    player.method_5477().getString());
            return true;
        }

        String url = resolved.url();
        String sha = resolved.sha1Hex40();
        if (url == null || url.isBlank()) {
            LOGGER.warn("[resourcepack] Not sending — resolved url is blank");
            return false;
        }
        // A null hash is rejected because every constructor shape below needs the hash, either as
        // hex text or as bytes.
        if (sha == null) {
            LOGGER.warn("[resourcepack] Not sending — built-in SHA-1 invalid (plugin bug)");
            return false;
        }

        class_2561 promptText = class_2561.method_43470(
                "This server requires its resource pack for BelteVio custom items and textures.");

        // Gets one line per constructor attempt and is printed only if building the packet fails
        // overall.
        StringBuilder attempts = new StringBuilder();
        Object packet = createPackSendPacket(url, sha, resolved.required(), promptText, attempts);
        if (packet == null) {
            LOGGER.warn("[resourcepack] Could not build resource-pack packet for {} (unsupported MC packet shape). Constructor attempts:",
                    player.method_5477().getString());
            if (!attempts.isEmpty()) {
                // Splits on any line-break sequence so each attempt becomes its own warning. Blank
                // pieces, such as the trailing one left by appendAttempt, are skipped.
                for (String line : attempts.toString().split("\\R")) {
                    if (!line.isBlank()) {
                        LOGGER.warn("{}", line);
                    }
                }
            }
            return false;
        }

        Object networkHandler = player.field_13987;
        if (networkHandler == null) {
            LOGGER.warn("[resourcepack] {} has null networkHandler — cannot send pack",
                    player.method_5477().getString());
            return false;
        }

        try {
            // The lookup is by name and the exact class_2596 parameter type on the handler's
            // runtime class. A different name or parameter type throws and falls into the scan
            // below.
            Method send = networkHandler.getClass().getMethod("sendPacket", class_2596.class);
            send.invoke(networkHandler, packet);
            LOGGER.info("[resourcepack] Sent to {} required={} url={} sha1={}… packet={}",
                    player.method_5477().getString(), resolved.required(), url, sha.substring(0, 8), packet.getClass().getName());
            return true;
        } catch (Throwable t1) {
            LOGGER.warn("[resourcepack] sendPacket(Packet) failed: {}", String.valueOf(t1));
            try {
                // Picks among public one-argument void methods whose parameter accepts the packet.
                // The first match is kept unless a later match starts with "send" while the kept
                // one does not. Example: if foo(Object) then sendX(...) are returned in that
                // order, sendX replaces foo, and a later sendY does not replace sendX.
                Method best = null;
                for (Method m : networkHandler.getClass().getMethods()) {
                    if (m.getParameterCount() != 1 || m.getReturnType() != void.class) {
                        continue;
                    }
                    Class<?> p = m.getParameterTypes()[0];
                    if (!p.isInstance(packet)) {
                        continue;
                    }
                    if (best == null) {
                        best = m;
                        continue;
                    }
                    if (!best.getName().startsWith("send") && m.getName().startsWith("send")) {
                        best = m;
                    }
                }
                if (best != null) {
                    best.invoke(networkHandler, packet);
                    LOGGER.info("[resourcepack] Sent to {} via {}({}) required={} url={} sha1={}… packet={}",
                            player.method_5477().getString(),
                            best.getName(),
                            best.getParameterTypes()[0].getName(),
                            resolved.required(),
                            url,
                            sha.substring(0, 8),
                            packet.getClass().getName());
                    return true;
                }
                // Last resort: only methods declared on the handler's own class, not its
                // superclasses, are scanned. The first match in reflection order is made
                // accessible and invoked.
                for (Method m : networkHandler.getClass().getDeclaredMethods()) {
                    if (m.getParameterCount() != 1 || m.getReturnType() != void.class) {
                        continue;
                    }
                    Class<?> p = m.getParameterTypes()[0];
                    if (!p.isInstance(packet)) {
                        continue;
                    }
                    m.setAccessible(true);
                    m.invoke(networkHandler, packet);
                    LOGGER.info("[resourcepack] Sent to {} via declared {}({}) required={} url={} sha1={}… packet={}",
                            player.method_5477().getString(),
                            m.getName(),
                            p.getName(),
                            resolved.required(),
                            url,
                            sha.substring(0, 8),
                            packet.getClass().getName());
                    return true;
                }
            } catch (Throwable t2) {
                LOGGER.warn("[resourcepack] send(Packet-like) scan failed: {}", String.valueOf(t2));
            }
            LOGGER.warn("[resourcepack] No compatible sendPacket(Packet-like) on {} for packet type {}",
                    networkHandler.getClass().getName(),
                    packet.getClass().getName());
            return false;
        }
    }

    /**
     * Tries known {@code ResourcePackSendS2CPacket} constructor shapes first, then a
     * flexible scan for other mapping layouts.
     */
    private static Object createPackSendPacket(
            String url,
            String sha1Hex40Lower,
            boolean required,
            class_2561 promptText,
            StringBuilder attempts) {
        // The pack id is a name-based (type 3, MD5) UUID of "url|sha", so the same url and hash
        // always give the same id. Example: the same url with a different hash yields a different
        // id.
        UUID packId = UUID.nameUUIDFromBytes((url + "|" + sha1Hex40Lower).getBytes(StandardCharsets.UTF_8));
        // May be null, in which case the byte-array constructor shape is skipped.
        byte[] hashBytes = FabricResourcePackHash.sha1Hex40ToBytes(sha1Hex40Lower);
        Optional<class_2561> promptOpt = Optional.ofNullable(promptText);
        Class<?> pktClass = class_2720.class;
        String cn = pktClass.getName();

        // Signatures are tried in a fixed order, starting with the UUID shapes. The first
        // constructor that succeeds wins, and each failure is recorded in attempts.
        Object o;
        o = tryCtor(
                pktClass,
                new Class<?>[] { UUID.class, String.class, String.class, boolean.class, Optional.class },
                new Object[] { packId, url, sha1Hex40Lower, required, promptOpt },
                cn,
                attempts);
        if (o != null) {
            return o;
        }
        if (hashBytes != null) {
            o = tryCtor(
                    pktClass,
                    new Class<?>[] { UUID.class, String.class, byte[].class, boolean.class, Optional.class },
                    new Object[] { packId, url, hashBytes, required, promptOpt },
                    cn,
                    attempts);
            if (o != null) {
                return o;
            }
        }
        o = tryCtor(
                pktClass,
                new Class<?>[] { String.class, String.class, boolean.class, class_2561.class },
                new Object[] { url, sha1Hex40Lower, required, promptText },
                cn,
                attempts);
        if (o != null) {
            return o;
        }
        o = tryCtor(
                pktClass,
                new Class<?>[] { String.class, String.class, boolean.class, Optional.class },
                new Object[] { url, sha1Hex40Lower, required, promptOpt },
                cn,
                attempts);
        if (o != null) {
            return o;
        }
        // This shape carries neither the required flag nor the prompt, so a packet built this way
        // omits both.
        o = tryCtor(
                pktClass,
                new Class<?>[] { String.class, String.class },
                new Object[] { url, sha1Hex40Lower },
                cn,
                attempts);
        if (o != null) {
            return o;
        }
        // Reached only when every fixed shape has failed.
        return tryFlexibleConstructors(pktClass, packId, url, sha1Hex40Lower, required, promptText, promptOpt, hashBytes, cn,
                attempts);
    }

    private static Object tryFlexibleConstructors(
            Class<?> pktClass,
            UUID packId,
            String url,
            String sha1Hex40Lower,
            boolean required,
            class_2561 promptText,
            Optional<class_2561> promptOpt,
            byte[] hashBytes,
            String cn,
            StringBuilder attempts) {
        // The LinkedHashSet merges public and declared constructors without duplicates, keeping
        // the public ones first in the trial order.
        LinkedHashSet<Constructor<?>> ctors = new LinkedHashSet<>();
        for (Constructor<?> c : pktClass.getConstructors()) {
            ctors.add(c);
        }
        for (Constructor<?> c : pktClass.getDeclaredConstructors()) {
            ctors.add(c);
        }
        // Each constructor is filled by parameter type. A parameter that cannot be supplied
        // throws, the attempt is logged, and the loop moves on to the next constructor.
        for (Constructor<?> c : ctors) {
            if (c.getParameterCount() == 0) {
                continue;
            }
            Class<?>[] p = c.getParameterTypes();
            Object[] args = new Object[p.length];
            try {
                // Strings are assigned by position: the first gets url, the second the hex hash,
                // and a third is rejected. Example: (String, String, boolean) receives (url, sha,
                // required).
                int strIdx = 0;
                for (int i = 0; i < p.length; i++) {
                    Class<?> t = p[i];
                    if (t == UUID.class) {
                        args[i] = packId;
                    } else if (t == String.class) {
                        if (strIdx == 0) {
                            args[i] = url;
                        } else if (strIdx == 1) {
                            args[i] = sha1Hex40Lower;
                        } else {
                            throw new IllegalArgumentException("unexpected third String");
                        }
                        strIdx++;
                    } else if (t == byte[].class) {
                        if (hashBytes == null) {
                            throw new IllegalArgumentException("needs byte[] hash");
                        }
                        args[i] = hashBytes;
                    } else if (t == boolean.class || t == Boolean.class) {
                        args[i] = required;
                    } else if (t == Optional.class) {
                        args[i] = promptOpt;
                    } else if (isLikelyChatComponentType(t)) {
                        args[i] = promptText;
                    } else {
                        throw new IllegalArgumentException("unsupported param " + t.getName());
                    }
                }
                // Only non-public constructors need setAccessible. If it throws, the exception is
                // caught like any other skip.
                if (!Modifier.isPublic(c.getModifiers())) {
                    c.setAccessible(true);
                }
                // newInstance wraps exceptions thrown by the constructor in
                // InvocationTargetException, and those also land in the catch below.
                Object o = c.newInstance(args);
                appendAttempt(attempts, "[resourcepack] Built " + cn + " via flexible ctor " + ctorLabel(p));
                return o;
            } catch (Throwable skip) {
                appendAttempt(attempts, "[resourcepack] flexible ctor skip " + cn + ": " + skip);
            }
        }
        return null;
    }

    /**
     * Accepts a type that is assignable to class_2561, or whose name matches one of the listed
     * suffixes or substrings. That also admits text types unrelated to class_2561 by inheritance.
     * Primitives are rejected first because they cannot match.
     */
    private static boolean isLikelyChatComponentType(Class<?> t) {
        if (t.isPrimitive()) {
            return false;
        }
        String n = t.getName();
        return class_2561.class.isAssignableFrom(t)
                || n.endsWith(".Text")
                || n.endsWith(".MutableComponent")
                || n.contains("network.chat.Component");
    }

    private static Object tryCtor(
            Class<?> pktClass,
            Class<?>[] paramTypes,
            Object[] args,
            String cn,
            StringBuilder attempts) {
        try {
            // getConstructor finds only public constructors with exactly these parameter types.
            // boolean.class must match a primitive boolean parameter, because the lookup applies
            // no boxing.
            Constructor<?> c = pktClass.getConstructor(paramTypes);
            Object o = c.newInstance(args);
            appendAttempt(attempts, "[resourcepack] Built " + cn + " via " + ctorLabel(paramTypes));
            return o;
        } catch (Throwable t) {
            appendAttempt(attempts, "[resourcepack] ctor " + cn + " " + ctorLabel(paramTypes) + " : " + t);
            return null;
        }
    }

    private static void appendAttempt(StringBuilder attempts, String line) {
        // A null builder turns attempt logging off instead of failing.
        if (attempts == null) {
            return;
        }
        attempts.append(line).append('\n');
    }

    /**
     * Joins simple type names into a label such as "(UUID, String, byte[], boolean, Optional)" for
     * the log lines.
     */
    private static String ctorLabel(Class<?>[] paramTypes) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < paramTypes.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(paramTypes[i].getSimpleName());
        }
        sb.append(")");
        return sb.toString();
    }
}
