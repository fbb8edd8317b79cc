// Stand-in for Minecraft's LivingEntity (class_1309), under its intermediary name; here also any mob.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health = 20.0F;

    public float getHealth() {
        return health;
    }

    public boolean method_5643(class_1282 source, float amount) {
        // Takes the full amount and always succeeds, unlike Minecraft.
        health = Math.max(0.0F, health - amount);
        return true;
    }

    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }
}
