// Stand-in for Minecraft's SoundEvents (class_3417), under its intermediary name.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14879 = new class_3414(); // growth
    public static final class_3414 field_15222 = new class_3414(); // consume
}
