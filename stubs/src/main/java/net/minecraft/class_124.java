// Stand-in for Minecraft's Formatting (class_124), under its intermediary name.
package net.minecraft;

public enum class_124 {
    field_1061, // red
    field_1067, // bold
    field_1080, // gray
    field_1063, // dark gray
    field_1079, // dark red
    field_1056, // italic
    field_1075 // aqua
}
