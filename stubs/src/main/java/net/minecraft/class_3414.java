// Stand-in for Minecraft's SoundEvent (class_3414), under its intermediary name.
package net.minecraft;

public class class_3414 {
}
