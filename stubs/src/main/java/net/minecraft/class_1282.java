// Stand-in for Minecraft's DamageSource (class_1282), under its intermediary name.
package net.minecraft;

public class class_1282 {
}
