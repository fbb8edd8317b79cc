/*
 * Listens for every chunk load on the server and, only for the world equal to
 * class_1937.field_25179, places a "death_star" structure over a small share of chunks not seen
 * before. Each chunk's packed position key goes into GeneratedChunksState, fetched under
 * "cbh_death_star_spawns" and stored as a long array, so chunks already in the set are skipped
 * whether or not they got a structure.
 */
package velsadex.worldgen;

import velsadex.util.ServerStructurePlacer;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

public class OverworldStructureSpawner {

    public static void register() {
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            if (world.method_27983() != class_1937.field_25179) return;

            GeneratedChunksState state = GeneratedChunksState.get(world);
            class_1923 cpos = chunk.method_12004();
            // Packs the chunk's two coordinates into one long so it fits in the Set<Long>.
            long key = class_1923.method_8331(cpos.field_9181, cpos.field_9180);

            if (state.generated.contains(key)) return;

            // 1 in 900 chance per new chunk
            if (world.method_8409().method_43048(900) != 0) {
                // Misses are recorded too, so a chunk gets one roll, not one per load.
                state.generated.add(key);
                state.method_80();
                return;
            }

            // Offsets by 8 from the chunk's start values on each axis.
            int x = cpos.method_8326() + 8;
            int z = cpos.method_8328() + 8;

            int groundY = world.method_8624(class_2902.class_2903.field_13202, x, z);
            // Caps the height: ground 64 gives 164, but ground 180 gives 240.
            int y = Math.min(groundY + 100, 240);

            class_2338 origin = new class_2338(x, y, z);

            ServerStructurePlacer.place(
                    world,
                    origin,
                    "death_star",
                    class_2350.field_11043, // facing hint
                    1.0f
            );

            state.generated.add(key);
            state.method_80();
        });
    }

    public static class GeneratedChunksState extends class_18 {
        public final Set<Long> generated = new HashSet<>();

        public static GeneratedChunksState get(class_3218 world) {
            return world.method_17983()
                    .method_17924(GeneratedChunksState::fromNbt, GeneratedChunksState::new,
                            "cbh_death_star_spawns");
        }

        public static GeneratedChunksState fromNbt(class_2487 nbt) {
            GeneratedChunksState state = new GeneratedChunksState();
            long[] arr = nbt.method_10565("chunks");
            // Rebuilds the set from the same "chunks" array that method_75 writes.
            for (long l : arr) state.generated.add(l);
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 nbt) {
            // Unboxes the set into a long[]; order is not kept.
            long[] arr = generated.stream().mapToLong(Long::longValue).toArray();
            nbt.method_10564("chunks", arr);
            return nbt;
        }
    }
}
