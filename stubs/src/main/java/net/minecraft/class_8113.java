// Stand-in for Minecraft's DisplayEntity (class_8113) and BlockDisplayEntity, under their intermediary names.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_4590 transformation;

    private void method_48849(class_4590 transformation) {
        this.transformation = transformation;
    }

    public static class class_8115 extends class_8113 {
        private class_2680 blockState = class_2246.field_10124.method_9564();

        /**
         * Type and world are ignored here, whereas the game passes both to the entity it extends.
         */
        public class_8115(class_1299<?> type, class_1937 world) {
        }

        private void method_48883(class_2680 state) {
            this.blockState = state;
        }

        public class_2680 getBlockState() {
            return blockState;
        }
    }
}
