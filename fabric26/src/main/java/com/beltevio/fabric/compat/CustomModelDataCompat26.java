/*
 * Writes and reads an item stack's custom model data component entirely through reflection,
 * adapting to whatever constructor, factory and accessor shapes the component class has at
 * runtime. set builds a component value with buildCmdObject, stores it through a matching
 * two-argument set method, then confirms it with readBack. get reads the component and returns the
 * first non-zero number it holds, floats before ints. Candidate values are judged by
 * cmdChannelContains, which looks only at the first element of floats() or ints(). Each reflective
 * step catches its exceptions, so a failure ends in an early return, a null or the caller's
 * fallback.
 */
package com.beltevio.fabric.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class CustomModelDataCompat26 {
    private CustomModelDataCompat26() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void set(ItemStack stack, int cmd) {
        // A null stack is ignored; any reflective failure below is caught and passed to
        // logFailOnce with a null class.
        if (stack == null) return;

        try {
            Class<?> dataComponentsCls = Class.forName("net.minecraft.core.component.DataComponents");
            // The component type is read as a static field at runtime; a null field value ends the
            // call without writing.
            Object type = dataComponentsCls.getField("CUSTOM_MODEL_DATA").get(null);
            if (type == null) return;

            Class<?> cmdCls = Class.forName("net.minecraft.world.item.component.CustomModelData");

            Object cmdObj = buildCmdObject(cmdCls, cmd);
            // A null here means no constructor or factory produced any object, so the stack is
            // left untouched.
            if (cmdObj == null) {
                logCmdShapeOnce(cmdCls);
                return;
            }

            // Pick the set overload whose parameters accept the component type and the value.
            Method set = null;
            // getMethods includes inherited public methods; the first two-argument set whose first
            // parameter accepts the type object and whose second accepts the built value's class
            // is used, and if none fits the stack stays unchanged.
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("set")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 2) continue;
                if (p[0].isInstance(type) && p[1].isAssignableFrom(cmdObj.getClass())) {
                    set = m;
                    break;
                }
            }

            if (set == null) {
                return;
            }

            set.invoke(stack, type, cmdObj);

            // Reading back through the same type object checks the write; a null read means the
            // component did not end up on the stack.
            Object read = readBack(stack, type);
            if (read == null) {
                logFailOnce(stack, cmdCls, cmd);
                return;
            }

            logSuccessShapeOnce(cmdObj, read);
        } catch (Throwable t) {
            logFailOnce(stack, null, cmd);
        }
    }

    public static int get(ItemStack stack, int fallback) {
        // A null stack, an absent component and any reflective failure all return fallback
        // unchanged.
        if (stack == null) return fallback;

        try {
            Object type = DataComponents.CUSTOM_MODEL_DATA;
            if (type == null) return fallback;

            Object read = readBack(stack, type);
            if (read == null) return fallback;

            // Prefer the first non-zero value in floats(), then fall back to ints().
            try {
                Method fl = read.getClass().getMethod("floats");
                Object v = fl.invoke(read);
                // Zero entries are skipped and floats are rounded: floats [0.0, 3.6] give 4, since
                // 0 is passed over and Math.round(3.6) is 4.
                if (v instanceof List<?> list && !list.isEmpty()) {
                    for (Object o : list) {
                        if (!(o instanceof Number n)) continue;
                        int c = Math.round(n.floatValue());
                        if (c != 0) return c;
                    }
                }
            } catch (Throwable ignored) {
            }

            // Reached only when floats() is missing, empty or all zeros after rounding; ints [0,
            // 12] return 12.
            try {
                Method ints = read.getClass().getMethod("ints");
                Object v = ints.invoke(read);
                if (v instanceof List<?> list && !list.isEmpty()) {
                    for (Object o : list) {
                        if (!(o instanceof Number n)) continue;
                        int c = n.intValue();
                        if (c != 0) return c;
                    }
                }
            } catch (Throwable ignored) {
            }

            // A component holding only zeros is treated like no value, so a stored 0 reads back as
            // fallback.
            return fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object buildCmdObject(Class<?> cmdCls, int cmd) {
        if (cmdCls == null) return null;

        try {
            // The float cast is exact only up to 16777216; 16777217 becomes 16777216.0, so the
            // floats check fails and an ints-based candidate is chosen instead.
            List<Float> floats = List.of((float) cmd);
            List<Integer> ints = List.of(cmd);
            Object anyCandidate = null;
            Object intFallback = null;

            // Try the 4-List constructor, constructor(List) and constructor(float[]).
            for (Constructor<?> ctor : cmdCls.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                try {
                    // Declared constructors include non-public ones, so access is opened before
                    // each call; a failure here or in any attempt moves on to the next
                    // constructor.
                    ctor.setAccessible(true);
                    if (
                        p.length == 4
                            && List.class.isAssignableFrom(p[0]) && List.class.isAssignableFrom(p[1])
                            && List.class.isAssignableFrom(p[2]) && List.class.isAssignableFrom(p[3])
                    ) {
                        // floats-list first; prefer first candidate that yields floats()[0]==cmd
                        try {
                            Object o = ctor.newInstance(floats, List.of(), List.of(), List.of());
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {}
                        // int-list first; remembered as fallback if floats shape isn't accepted.
                        try {
                            Object o = ctor.newInstance(ints, List.of(), List.of(), List.of());
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            // An ints-only match is kept as the int fallback but does not end the
                            // search, because a floats match is still preferred.
                            if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {}
                        // Also try both lists in the first two slots, in either order.
                        try {
                            Object o = ctor.newInstance(ints, floats, List.of(), List.of());
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {}
                        try {
                            Object o = ctor.newInstance(floats, ints, List.of(), List.of());
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {}
                    }

                    // constructor(List)
                    if (p.length == 1 && (p[0].isAssignableFrom(List.class) || p[0].isAssignableFrom(Collection.class))) {
                        // The parameter test accepts List or any supertype of it, so a constructor
                        // taking Collection or Object is tried as well.
                        try {
                            Object o = ctor.newInstance(floats);
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object o = ctor.newInstance(ints);
                            if (cmdChannelContains(o, "floats", cmd)) return o;
                            if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                            if (anyCandidate == null) anyCandidate = o;
                        } catch (Throwable ignored) {
                        }
                    }

                    // constructor(float[])
                    if (p.length == 1 && p[0].isArray() && (p[0].getComponentType() == float.class || p[0].getComponentType() == Float.class)) {
                        // The int widens to float inside the array literal, so no cast is needed.
                        Object o = ctor.newInstance(new float[] { cmd });
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                } catch (Throwable ignored) {
                }
            }

            // FastUtil list shape: constructor(FloatList)
            try {
                // Class.forName throws when FastUtil is not on the class path, and the catch
                // closing this block then skips the whole FloatList attempt.
                Class<?> fl = Class.forName("it.unimi.dsi.fastutil.floats.FloatList");
                if (fl != null) {
                    Object floatList = null;
                    // Try FloatArrayList(float[])
                    try {
                        Class<?> fal = Class.forName("it.unimi.dsi.fastutil.floats.FloatArrayList");
                        for (Constructor<?> c : fal.getConstructors()) {
                            Class<?>[] p = c.getParameterTypes();
                            if (p.length == 1 && p[0] == float[].class) {
                                // Only the first public constructor taking exactly float[] is
                                // used.
                                floatList = c.newInstance(new float[] { cmd });
                                break;
                            }
                        }
                        // fallback: default ctor then add
                        if (floatList == null) {
                            // Used when no float[] constructor exists: an empty list is created
                            // and cmd appended as a float.
                            floatList = fal.getConstructor().newInstance();
                            Method add = fal.getMethod("add", float.class);
                            add.invoke(floatList, (float) cmd);
                        }
                    } catch (Throwable ignored) {
                    }

                    if (floatList != null) {
                        for (Constructor<?> ctor : cmdCls.getDeclaredConstructors()) {
                            Class<?>[] p = ctor.getParameterTypes();
                            try {
                                ctor.setAccessible(true);
                                // The constructor's parameter must be FloatList or a supertype,
                                // and the built list must actually implement FloatList.
                                if (p.length == 1 && p[0].isAssignableFrom(fl) && fl.isInstance(floatList)) {
                                    Object o = ctor.newInstance(floatList);
                                    if (cmdChannelContains(o, "floats", cmd)) return o;
                                    if (anyCandidate == null) anyCandidate = o;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            // Try int constructors
            for (Constructor<?> ctor : cmdCls.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                try {
                    ctor.setAccessible(true);
                    // Scalar int constructors also feed the int fallback, unlike the float scalar
                    // constructors below.
                    if (p.length == 1 && (p[0] == int.class || p[0] == Integer.class)) {
                        Object o = ctor.newInstance(cmd);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                } catch (Throwable ignored) {
                }
            }
            // Try float constructors
            for (Constructor<?> ctor : cmdCls.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                try {
                    ctor.setAccessible(true);
                    if (p.length == 1 && (p[0] == float.class || p[0] == Float.class)) {
                        Object o = ctor.newInstance((float) cmd);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                } catch (Throwable ignored) {
                }
            }

            // Try static factories that take a single List, int or float argument.
            for (Method m : cmdCls.getDeclaredMethods()) {
                try {
                    if (!Modifier.isStatic(m.getModifiers())) continue;
                    // Only static methods whose return type is the component class or a subtype
                    // are treated as factories.
                    if (!cmdCls.isAssignableFrom(m.getReturnType())) continue;

                    Class<?>[] p = m.getParameterTypes();
                    if (p.length != 1) continue;
                    m.setAccessible(true);
                    if (p[0].isAssignableFrom(List.class) || p[0].isAssignableFrom(Collection.class)) {
                        Object o = m.invoke(null, floats);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                    if (p[0] == int.class || p[0] == Integer.class) {
                        Object o = m.invoke(null, cmd);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (intFallback == null && cmdChannelContains(o, "ints", cmd)) intFallback = o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                    if (p[0] == float.class || p[0] == Float.class) {
                        Object o = m.invoke(null, (float) cmd);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                } catch (Throwable ignored) {
                }
            }

            // Try static factories taking (List, boolean), passing the floats list.
            for (Method m : cmdCls.getDeclaredMethods()) {
                try {
                    if (!Modifier.isStatic(m.getModifiers())) continue;
                    if (!cmdCls.isAssignableFrom(m.getReturnType())) continue;

                    Class<?>[] p = m.getParameterTypes();
                    if (p.length != 2) continue;
                    m.setAccessible(true);
                    if ((p[0].isAssignableFrom(List.class) || p[0].isAssignableFrom(Collection.class))
                        && (p[1] == boolean.class || p[1] == Boolean.class)) {
                        // The boolean argument is always false; the result is still judged only by
                        // the floats check.
                        Object o = m.invoke(null, floats, Boolean.FALSE);
                        if (cmdChannelContains(o, "floats", cmd)) return o;
                        if (anyCandidate == null) anyCandidate = o;
                    }
                } catch (Throwable ignored) {
                }
            }

            if (intFallback != null) return intFallback;
            if (anyCandidate != null) return anyCandidate;

            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Looks only at the first list element. For floats it compares the rounded value, so [7.0] and
     * [6.6] both match 7; for ints it compares the exact int. A missing method, an empty list or a
     * non-number first element gives false.
     */
    private static boolean cmdChannelContains(Object cmdObj, String channelMethod, int cmd) {
        if (cmdObj == null || channelMethod == null) return false;
        try {
            Method ch = cmdObj.getClass().getMethod(channelMethod);
            Object v = ch.invoke(cmdObj);
            if (!(v instanceof List<?> list) || list.isEmpty()) return false;
            Object first = list.get(0);
            if (!(first instanceof Number n)) return false;
            if ("floats".equals(channelMethod)) {
                return Math.round(n.floatValue()) == cmd;
            }
            return n.intValue() == cmd;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void logCmdShapeOnce(Class<?> cmdCls) {
    }

    /**
     * Returns the result of the first public one-argument get whose parameter accepts the type
     * object, or null when none exists or the call throws.
     */
    private static Object readBack(ItemStack stack, Object type) {
        try {
            // Find the single-argument get overload that accepts the component type.
            for (Method m : stack.getClass().getMethods()) {
                if (!m.getName().equals("get")) continue;
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 1) continue;
                if (p[0].isInstance(type)) {
                    return m.invoke(stack, type);
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void logFailOnce(ItemStack stack, Class<?> cmdCls, int cmd) {
    }

    private static void logSuccessShapeOnce(Object writtenCmdObj, Object readBackObj) {
    }
}
