// Stand-in for Minecraft's BlockState (class_2680), under its intermediary name.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 getBlock() {
        return block;
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return block.settings.hardness;
    }

    /**
     * Unlike the game, only this plain air block counts, not cave or void air.
     */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
