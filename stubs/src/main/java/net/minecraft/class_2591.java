// Stand-in for Minecraft's BlockEntityType (class_2591), under its intermediary name.
package net.minecraft;

/**
 * Only its identity matters here: the world asks a block for a ticker of its entity's type.
 */
public class class_2591<T extends class_2586> {
}
