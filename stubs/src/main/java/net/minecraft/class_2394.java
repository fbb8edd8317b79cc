// Stand-in for Minecraft's ParticleEffect (class_2394), under its intermediary name.
package net.minecraft;

public class class_2394 {
}
