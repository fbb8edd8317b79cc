// Stand-in for Minecraft's PersistentStateManager (class_26), under its intermediary name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Keeps the states in use; saved holds what is on disk, by id.
 */
public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();
    private final Map<String, class_2487> saved;

    public class_26(Map<String, class_2487> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        return (T) states.computeIfAbsent(id, key -> saved.containsKey(key) ? read.apply(saved.get(key)) : create.get());
    }

    public void save() {
        states.forEach((id, state) -> {
            if (state.dirty) {
                saved.put(id, state.method_75(new class_2487()));
                state.dirty = false;
            }
        });
    }
}
