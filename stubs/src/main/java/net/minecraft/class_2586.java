// Stand-in for Minecraft's BlockEntity (class_2586), under its intermediary name.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;

    /**
     * Minecraft keeps the state as the cached state; this stub drops it.
     */
    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
    }

    public class_2591<?> getType() {
        return type;
    }

    public class_2338 getPos() {
        return pos;
    }

    protected void method_11007(class_2487 nbt) {
    }

    public void method_11014(class_2487 nbt) {
    }

    // Nothing is written to disk here, so there is nothing to flag.
    public void method_5431() {
    }

    /**
     * What the world saves for this block entity.
     */
    public class_2487 createNbt() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }
}
