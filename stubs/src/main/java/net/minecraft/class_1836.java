// Stand-in for Minecraft's TooltipContext (class_1836), under its intermediary name.
package net.minecraft;

public interface class_1836 {
    boolean method_8035();
}
