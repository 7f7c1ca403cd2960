/*
 * Writes an integer into a list-based item component and reads it back. with puts the number in
 * the first and fourth lists, and get tries the float list, then the color list, then any public
 * no-arg list getter found by reflection, and falls back to defaultValue.
 */
package com.beltevio.fabric.compat;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/**
 * Implementation for Minecraft versions with the list-based CustomModelData component (1.21.4).
 *
 * <p>Writes the value both as the first float and the first color entry.
 */
final class CustomModelDataCompatImpl1214 {
	private CustomModelDataCompatImpl1214() {}

	/**
	 * Replaces any existing component of this type and returns the same stack. For example,
	 * with(stack, 7) stores floats [7.0] and colors [7], and leaves the two middle lists empty.
	 */
	static class_1799 with(class_1799 stack, int customModelData) {
		if (stack == null) return null;
		stack.method_57379(
			class_9334.field_49637,
			new class_9280(
				List.of((float) customModelData),
				List.of(),
				List.of(),
				List.of(customModelData)
			)
		);
		return stack;
	}

	static int get(class_1799 stack, int defaultValue) {
		if (stack == null) return defaultValue;
		class_9280 c = stack.method_57824(class_9334.field_49637);
		if (c == null) return defaultValue;

		// Try the record accessors first.
		try {
			List<Float> floats = c.comp_3354();
			// The cast truncates, so a stored float of 3.9 reads back as 3.
			if (floats != null && !floats.isEmpty()) return (int) floats.get(0).floatValue();
		} catch (Throwable ignored) {}
		try {
			List<Integer> colors = c.comp_3357();
			if (colors != null && !colors.isEmpty()) return colors.get(0);
		} catch (Throwable ignored) {}

		// Best-effort reflection fallback: scan no-arg list-returning getters.
		try {
			// Only public methods are scanned, and getMethods returns them in no specified order,
			// so whichever non-empty list is found first decides the result.
			for (Method m : c.getClass().getMethods()) {
				if (m.getParameterCount() != 0) continue;
				if (m.getReturnType() == void.class) continue;
				String n = m.getName();
				if ("equals".equals(n) || "hashCode".equals(n) || "toString".equals(n) || "getClass".equals(n)) continue;
				if (!List.class.isAssignableFrom(m.getReturnType())) continue;
				Object v = m.invoke(c);
				if (!(v instanceof List<?> l) || l.isEmpty()) continue;
				Object first = l.get(0);
				if (first instanceof Float f) return (int) f.floatValue();
				if (first instanceof Integer i) return i;
				if (first instanceof Number num) return num.intValue();
			}
		} catch (Throwable ignored) {}

		return defaultValue;
	}
}
