// Stand-in for Minecraft's ParticleTypes (class_2398), under its intermediary name.
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11214 = new class_2394(); // portal
    public static final class_2394 field_11207 = new class_2394(); // end rod
    public static final class_2394 field_11249 = new class_2394(); // inward drift
}
