// Stand-in for Minecraft's Direction (class_2350), under its intermediary name.
package net.minecraft;

/**
 * Only the four horizontal directions here; Minecraft's Direction also has up and down.
 */
public enum class_2350 {
    field_11043, // north
    field_11035, // south
    field_11039, // west
    field_11034 // east
}
