/*
 * Defines the item for the mod's black hole block: it passes that block to the superclass, returns
 * true from method_7886 for every stack, and adds a fixed list of styled tooltip lines. Two more
 * lines are shown only when the context flag is set.
 */
package velsadex.item;

import velsadex.ConsumingBlackHole;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class ConsumingBlackHoleItem extends class_1747 {
    public ConsumingBlackHoleItem(class_1792.class_1793 settings) {
        // The block constant is read when this constructor runs, so ConsumingBlackHole must have
        // assigned it before the item is built; otherwise the superclass receives null.
        super(ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK, settings);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Ignores the stack entirely, so every instance of this item gets the same answer.
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // Appends to the list passed in rather than replacing it, so earlier entries stay above
        // these six keyed lines; each is styled with one or two class_124 values.
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.warning")
                .method_27695(class_124.field_1061, class_124.field_1067));
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.description")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.details.1")
                .method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.details.2")
                .method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.details.3")
                .method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43471("item.consuming-black-hole-xhlwjjlo.velsadex.tooltip.caution")
                .method_27695(class_124.field_1079, class_124.field_1056));

        // The radius and growth figures are fixed text written here and are not read from the
        // block.
        if (context.method_8035()) {
            tooltip.add(class_2561.method_43470("Max Radius: 10 blocks").method_27692(class_124.field_1075));
            tooltip.add(class_2561.method_43470("Growth Time: 60s per stage").method_27692(class_124.field_1075));
        }
    }
}
