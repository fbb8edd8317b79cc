// Stand-in for Minecraft's EntityType (class_1299), under its intermediary name.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_8113.class_8115> field_42460 = new class_1299<>();
}
