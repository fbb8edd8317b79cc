// Stand-in for Minecraft's Blocks (class_2246), under its intermediary name: air, stone and the concrete colours.
package net.minecraft;

/**
 * Registers a few blocks as plain blocks that carry only a hardness; the game's other settings,
 * such as air having no collision or stone's higher blast resistance, are left out.
 */
public class class_2246 {
    public static final class_2248 field_10124 = register("air", 0.0F);
    public static final class_2248 field_10340 = register("stone", 1.5F);
    public static final class_2248 field_10107 = register("white_concrete", 1.8F);
    public static final class_2248 field_10172 = register("light_gray_concrete", 1.8F);
    public static final class_2248 field_10038 = register("gray_concrete", 1.8F);
    public static final class_2248 field_10458 = register("black_concrete", 1.8F);
    public static final class_2248 field_10058 = register("red_concrete", 1.8F);
    public static final class_2248 field_10210 = register("orange_concrete", 1.8F);
    public static final class_2248 field_10542 = register("yellow_concrete", 1.8F);
    public static final class_2248 field_10421 = register("lime_concrete", 1.8F);
    public static final class_2248 field_10367 = register("green_concrete", 1.8F);
    public static final class_2248 field_10308 = register("cyan_concrete", 1.8F);
    public static final class_2248 field_10242 = register("light_blue_concrete", 1.8F);
    public static final class_2248 field_10011 = register("blue_concrete", 1.8F);
    public static final class_2248 field_10206 = register("purple_concrete", 1.8F);
    public static final class_2248 field_10585 = register("magenta_concrete", 1.8F);
    public static final class_2248 field_10434 = register("pink_concrete", 1.8F);

    private static class_2248 register(String name, float hardness) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", name),
                new class_2248(class_4970.class_2251.method_9637().method_9629(hardness, hardness)));
    }
}
