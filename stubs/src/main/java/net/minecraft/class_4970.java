// Stand-in for Minecraft's AbstractBlock (class_4970) and its Settings, under their intermediary names.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public static class class_2251 {
        float hardness;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * Resistance is ignored here; Minecraft stores it beside hardness.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            return this;
        }

        // Sounds and light are not simulated here.
        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }
    }
}
