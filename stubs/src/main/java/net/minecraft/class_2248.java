// Stand-in for Minecraft's Block (class_2248), under its intermediary name.
package net.minecraft;

public class class_2248 extends class_4970 {
    /**
     * One state per block here; Minecraft builds one for each combination of property values.
     */
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }
}
