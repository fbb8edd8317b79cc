// Stand-in for Minecraft's Box (class_238), under its intermediary name.
package net.minecraft;

public record class_238(class_243 min, class_243 max) {
    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) {
        class_243 half = new class_243(dx / 2, dy / 2, dz / 2);
        return new class_238(center.method_1020(half), center.method_1019(half));
    }

    public boolean contains(class_243 p) {
        return p.x() >= min.x() && p.x() < max.x() && p.y() >= min.y() && p.y() < max.y() && p.z() >= min.z() && p.z() < max.z();
    }
}
