// Stand-in for Minecraft's Text (class_2561) and MutableText, under its intermediary name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Either a translation key or a literal string, with its formattings.
 */
public class class_2561 {
    public final String key;
    public final String literal;
    public final List<class_124> formattings = new ArrayList<>();

    private class_2561(String key, String literal) {
        this.key = key;
        this.literal = literal;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(null, literal);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, null);
    }

    public class_2561 method_27692(class_124 formatting) {
        // Only appends here; in Minecraft a later colour replaces an earlier one.
        formattings.add(formatting);
        return this;
    }

    public class_2561 method_27695(class_124... formattings) {
        this.formattings.addAll(Arrays.asList(formattings));
        return this;
    }
}
