// Stand-in for Minecraft's Entity (class_1297), under its intermediary name.
package net.minecraft;

public abstract class class_1297 {
    public boolean field_6007;

    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    private boolean glowing;

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_5875(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isGlowing() {
        return glowing;
    }

    /**
     * Moves by the velocity, which then slows by 2%.
     */
    public void tick() {
        // Unlike Minecraft's base Entity tick, which applies no velocity, every entity here moves
        // each tick.
        pos = pos.method_1019(velocity);
        velocity = velocity.method_1021(0.98);
    }
}
