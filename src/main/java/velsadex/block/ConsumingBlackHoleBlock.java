/*
 * Defines the black hole block. It creates a ConsumingBlackHoleBlockEntity for each placed block
 * and routes that entity's tick through the game's ticker. It renders as an ordinary model and
 * shows inward-drifting particles on the client.
 */
package velsadex.block;

import velsadex.ConsumingBlackHole;
import velsadex.block.entity.ConsumingBlackHoleBlockEntity;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public class ConsumingBlackHoleBlock extends class_2237 {
    
    public ConsumingBlackHoleBlock(class_4970.class_2251 settings) {
        super(settings);
    }
    
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ConsumingBlackHoleBlockEntity(pos, state);
    }
    
    /**
     * The block-with-entity base class renders nothing by default, so without this override the
     * block model would not show.
     */
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
    
    /**
     * Gives a ticker only when the requested type is this mod's block entity type, and null for
     * any other type.
     */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return method_31618(type, ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE, 
            (w, p, s, be) -> be.tick(w, p, s));
    }
    
    /**
     * Spawns five particles at random points in a 2-block cube around the centre, each moving at
     * 10% of its offset back toward it. A particle 0.8 above the centre starts with y velocity
     * -0.08.
     */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        for (int i = 0; i < 5; ++i) {
            double x = pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 2.0;
            double y = pos.method_10264() + 0.5 + (random.method_43058() - 0.5) * 2.0;
            double z = pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 2.0;
            
            double velocityX = (pos.method_10263() + 0.5 - x) * 0.1;
            double velocityY = (pos.method_10264() + 0.5 - y) * 0.1;
            double velocityZ = (pos.method_10260() + 0.5 - z) * 0.1;
            
            world.method_8406(class_2398.field_11214, x, y, z, velocityX, velocityY, velocityZ);
        }
    }
}
