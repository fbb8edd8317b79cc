// Stand-in for Minecraft's NbtCompound (class_2487), under its intermediary name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of named values; a missing key reads as 0, 0.0 or an empty array.
 */
public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10564(String key, long[] value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public double method_10574(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public long[] method_10565(String key) {
        return values.get(key) instanceof long[] array ? array : new long[0];
    }

    @Override
    public String toString() {
        // Prints as a Java map, {key=value}, not in Minecraft's SNBT form.
        return values.toString();
    }
}
