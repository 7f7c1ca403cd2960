/*
 * Reads and writes an item stack's map id entirely through reflection, trying several class, field
 * and method names and returning null or -1 instead of throwing when none resolve. Reads start at
 * getRuntimeMapIdValue, which looks up the MAP_ID component type and calls the stack's get.
 * getRawMapIdValue adds an int read from the tag key "map", and getAsInt or toPersistedInt turns
 * either shape into an int. set converts its input to an int and rebuilds a map id object with
 * newMapIdValue. It writes that through the stack's set, checks the result by reading it back, and
 * then mirrors the int into the tag. No state is kept between calls; every class and method is
 * looked up again on each call.
 */
package com.beltevio.fabric.compat;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.world.item.ItemStack;

public final class MapIdCompat26 {
    private MapIdCompat26() {
    }

    /**
     * Returns runtime map id value from the MAP_ID component when present.
     */
    public static Object getRuntimeMapIdValue(ItemStack stack) {
        // Null and empty stacks return null before any reflection, and any lookup or invocation
        // failure also returns null, so null means both absent and unreadable.
        if (stack == null || stack.isEmpty()) return null;
        try {
            Object type = resolveMapIdType();
            if (type == null) return null;
            return invokeStackGet(stack, type);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Best-effort map id for persistence:
     * 1) runtime MAP_ID component value
     * 2) vanilla map tag key `map` (compound tag int format)
     */
    public static Object getRawMapIdValue(ItemStack stack) {
        // The component value wins whenever present; the tag is read only when it is null, and
        // that path returns an Integer, so callers get either a map id object or an Integer.
        Object runtime = getRuntimeMapIdValue(stack);
        if (runtime != null) return runtime;
        try {
            Object tag = stack.getClass().getMethod("getTag").invoke(stack);
            if (tag == null) return null;
            Object has = tag.getClass().getMethod("contains", String.class).invoke(tag, "map");
            // A missing key, or a non-Boolean result from contains, yields null without calling
            // getInt.
            if (!(has instanceof Boolean b) || !b) return null;
            Object mid = tag.getClass().getMethod("getInt", String.class).invoke(tag, "map");
            if (!(mid instanceof Number n)) return null;
            return n.intValue();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads raw map id via reflection and converts common shapes to int.
     */
    public static int getAsInt(ItemStack stack) {
        Object raw = getRawMapIdValue(stack);
        // -1 means no map id; it is also the result when no accessor yields a number.
        if (raw == null) return -1;
        if (raw instanceof Number n) return n.intValue();
        // MapId object: try common accessor names.
        try {
            // Each name must be a public no-argument method returning int or Integer; a failure on
            // one name moves on to the next.
            String[] names = new String[]{"id", "value", "mapId"};
            for (String mn : names) {
                try {
                    Method m = raw.getClass().getMethod(mn);
                    if (m.getParameterCount() == 0 && (m.getReturnType() == int.class || m.getReturnType() == Integer.class)) {
                        Object v = m.invoke(raw);
                        if (v instanceof Number n1) return n1.intValue();
                    }
                } catch (Throwable ignored) {
                }
            }
            // fallback: first int-returning 0-arg method
            for (Method m : raw.getClass().getMethods()) {
                // Unlike the named loop, an exception while invoking a method here leaves the scan
                // through the outer catch, and the result is -1.
                if (m.getParameterCount() == 0
                    && (m.getReturnType() == int.class || m.getReturnType() == Integer.class)) {
                    Object v = m.invoke(raw);
                    if (v instanceof Number n1) return n1.intValue();
                }
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Sets map id from a persisted integer or a MapId-like raw value.
     */
    public static void set(ItemStack stack, Object rawMapIdValueOrInt) {
        if (stack == null || stack.isEmpty() || rawMapIdValueOrInt == null) return;
        boolean setOk = false;
        Object type = null;
        // persistedId is -1 when the input is neither a Number nor an object with an int accessor,
        // and then the raw value is passed to set unchanged. Example: set(stack, 7) gives
        // persistedId 7; if a map id class resolves, valueToSet becomes a new map id for 7,
        // otherwise it stays the Integer 7.
        int persistedId = toPersistedInt(rawMapIdValueOrInt);
        try {
            type = resolveMapIdType();
        } catch (Throwable ignored) {
        }
        Object valueToSet = rawMapIdValueOrInt;
        if (persistedId >= 0) {
            Object mid = newMapIdValue(persistedId);
            if (mid != null) valueToSet = mid;
        }
        if (type != null) {
            setOk = invokeStackSet(stack, type, valueToSet);
            // The read-back compares the stored value's int with persistedId, so a set that
            // completes but stores another id still triggers the single retry; the retry is not
            // verified again.
            if (!setOk || !hasMatchingRuntimeMapId(stack, persistedId)) {
                // If the first set failed or did not stick, retry once with a freshly built MapId.
                if (persistedId >= 0) {
                    Object rebuilt = newMapIdValue(persistedId);
                    if (rebuilt != null) setOk = invokeStackSet(stack, type, rebuilt);
                }
            }
        }

        // Compatibility mirror for vanilla code paths that still probe map tag int.
        try {
            // The mirror runs even when no component type resolved or the component write failed,
            // using the int of valueToSet or, failing that, whatever getAsInt now reads;
            // set(stack, 7) puts tag "map" = 7.
            int mid = toPersistedInt(valueToSet);
            if (mid < 0) mid = getAsInt(stack);
            if (mid >= 0) {
                Object tag = stack.getClass().getMethod("getOrCreateTag").invoke(stack);
                if (tag != null) {
                    tag.getClass().getMethod("putInt", String.class, int.class).invoke(tag, "map", mid);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * With expectedId below zero any present runtime value counts; otherwise the value must
     * convert to exactly expectedId.
     */
    private static boolean hasMatchingRuntimeMapId(ItemStack stack, int expectedId) {
        if (expectedId < 0) {
            // If we couldn't compute ID, at least ensure something exists.
            return getRuntimeMapIdValue(stack) != null;
        }
        Object runtime = getRuntimeMapIdValue(stack);
        return runtime != null && toPersistedInt(runtime) == expectedId;
    }

    /**
     * Returns MAP_ID from the first of two classes that loads and has that static field, or null
     * when neither does.
     */
    private static Object resolveMapIdType() {
        try {
            Class<?> dc = Class.forName("net.minecraft.core.component.DataComponents");
            return dc.getField("MAP_ID").get(null);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> dc = Class.forName("net.minecraft.core.component.DataComponentTypes");
            return dc.getField("MAP_ID").get(null);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * The exact lookup matches only when get's declared parameter type is the component's runtime
     * class; otherwise the first public one-argument get whose parameter accepts the component is
     * used.
     */
    private static Object invokeStackGet(ItemStack stack, Object componentType) {
        try {
            Method m = stack.getClass().getMethod("get", componentType.getClass());
            return m.invoke(stack, componentType);
        } catch (Throwable ignored) {
        }
        try {
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("get") || m.getParameterCount() != 1) continue;
                Class<?>[] p = m.getParameterTypes();
                if (!p[0].isInstance(componentType)) continue;
                return m.invoke(stack, componentType);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Invokes the first public two-argument set whose first parameter accepts the component type
     * and whose second accepts the value, and returns true once that call completes; any exception
     * returns false.
     */
    private static boolean invokeStackSet(ItemStack stack, Object componentType, Object value) {
        try {
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("set") || m.getParameterCount() != 2) continue;
                Class<?>[] p = m.getParameterTypes();
                if (!p[0].isInstance(componentType)) continue;
                // Skip the set(type, Object) overload for numeric payloads.
                if (p[1] == Object.class && value instanceof Number) continue;
                // A primitive second parameter never accepts a boxed value, and an Object
                // parameter or a null value always passes this test.
                if (value != null && !p[1].isInstance(value) && !p[1].isAssignableFrom(value.getClass()) && p[1] != Object.class) continue;
                m.invoke(stack, componentType, value);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Same order as getAsInt: Numbers directly, then accessors named id, value and mapId, then the
     * first public no-argument int method; -1 for null or when nothing yields a number.
     */
    public static int toPersistedInt(Object rawMapId) {
        if (rawMapId == null) return -1;
        if (rawMapId instanceof Number n) return n.intValue();
        try {
            String[] names = new String[]{"id", "value", "mapId"};
            for (String mn : names) {
                try {
                    Method m = rawMapId.getClass().getMethod(mn);
                    if (m.getParameterCount() == 0
                        && (m.getReturnType() == int.class || m.getReturnType() == Integer.class)) {
                        Object v = m.invoke(rawMapId);
                        if (v instanceof Number num) return num.intValue();
                    }
                } catch (Throwable ignored) {
                }
            }
            for (Method m : rawMapId.getClass().getMethods()) {
                if (m.getParameterCount() == 0
                    && (m.getReturnType() == int.class || m.getReturnType() == Integer.class)) {
                    Object v = m.invoke(rawMapId);
                    if (v instanceof Number num) return num.intValue();
                }
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    public static Object fromPersistedInt(int id) {
        return newMapIdValue(id);
    }

    private static Object newMapIdValue(int id) {
        if (id < 0) return null;
        String[] candidates = new String[]{
            "net.minecraft.world.level.saveddata.maps.MapId",
            "net.minecraft.world.item.component.MapId",
            "net.minecraft.world.item.component.MapIdComponent",
            "net.minecraft.component.type.MapIdComponent",
            "net.minecraft.component.type.MapId"
        };
        // Classes are tried in order; within one, public static methods taking an int and
        // returning the class or a subtype come first and the first non-null result wins. If none
        // gives one, the int constructor is tried, then the long constructor. A class that fails
        // to load or offers none of these moves on to the next name.
        for (String clsName : candidates) {
            try {
                Class<?> c = Class.forName(clsName);
                // Prefer static factory-like methods first.
                for (Method sm : c.getMethods()) {
                    if (!Modifier.isStatic(sm.getModifiers())) continue;
                    if (sm.getParameterCount() != 1) continue;
                    if (sm.getParameterTypes()[0] != int.class) continue;
                    if (!c.isAssignableFrom(sm.getReturnType())) continue;
                    try {
                        Object v = sm.invoke(null, id);
                        if (v != null) return v;
                    } catch (Throwable ignored) {
                    }
                }
                // Fallback constructors.
                try {
                    return c.getConstructor(int.class).newInstance(id);
                } catch (Throwable ignored) {
                }
                try {
                    return c.getConstructor(long.class).newInstance((long) id);
                } catch (Throwable ignored) {
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
