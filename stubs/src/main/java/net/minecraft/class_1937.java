// Stand-in for Minecraft's World (class_1937), under its intermediary name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Holds block states, block entities and entities, and ticks them. Sounds and particles are not
 * rendered; they are kept in lists.
 */
public class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("minecraft", "dimension"), new class_2960("minecraft", "overworld"));

    public final boolean field_9236;
    public final class_5819 field_9229;
    public final List<class_3414> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();

    public record Particle(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {}

    public class_1937(class_5321<class_1937> key, long seed, boolean client) {
        this.key = key;
        this.field_9229 = new class_5819(seed);
        this.field_9236 = client;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_5819 method_8409() {
        return field_9229;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    /**
     * Always returns true and replaces any block entity even when the state is unchanged, unlike
     * Minecraft, which returns false for an unchanged state.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blockEntities.remove(pos);
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (state.getBlock() instanceof class_2237 block) {
            blockEntities.put(pos, block.method_10123(pos, state));
        }
        return true;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public Map<class_2338, class_2680> getBlocks() {
        return Collections.unmodifiableMap(blocks);
    }

    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // Only the entity's position is tested against the box, where Minecraft intersects the
            // box with the entity's bounding box.
            if (type.isInstance(entity) && !entity.method_31481() && box.contains(entity.method_19538())
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * One above the highest non-air block of the column, or the bottom of the world.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // Ignores the heightmap type and scans a fixed range, unlike Minecraft, which follows the
        // type and the world's own height.
        for (int y = 319; y >= -64; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        }
        return -64;
    }

    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public void method_8406(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(type, x, y, z, vx, vy, vz));
    }

    /**
     * One game tick: block entity tickers, then entity movement; removed entities are dropped.
     */
    public void tick() {
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            tickBlockEntity(blockEntity);
        }
        for (class_1297 entity : entities) {
            entity.tick();
        }
        entities.removeIf(class_1297::method_31481);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T blockEntity) {
        class_2680 state = method_8320(blockEntity.getPos());
        if (state.getBlock() instanceof class_2237 block) {
            class_5558<T> ticker = block.method_31645(this, state, (class_2591<T>) blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getPos(), state, blockEntity);
        }
    }
}
