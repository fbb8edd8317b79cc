// Stand-in for Minecraft's FallingBlockEntity (class_1540), under its intermediary name.
package net.minecraft;

public class class_1540 extends class_1297 {
    public boolean field_7193 = true;

    private final class_2680 state;

    public class_1540(class_2680 state) {
        this.state = state;
    }

    public class_2680 getBlockState() {
        return state;
    }

    /**
     * Turns the block into air and spawns it as a falling block at the block's centre.
     */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(state);
        // Minecraft spawns it at the bottom, not centre.
        class_243 center = class_243.method_24953(pos);
        entity.method_5814(center.x(), center.y(), center.z());
        world.method_8501(pos, class_2246.field_10124.method_9564());
        world.method_8649(entity);
        return entity;
    }
}
