// Stand-in for Minecraft's ExperienceOrbEntity (class_1303), under its intermediary name.
package net.minecraft;

public class class_1303 extends class_1297 {
}
