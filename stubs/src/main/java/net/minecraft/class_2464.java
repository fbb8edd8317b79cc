// Stand-in for Minecraft's BlockRenderType (class_2464), under its intermediary name.
package net.minecraft;

public enum class_2464 {
    field_11455, // invisible
    field_11458 // model
}
