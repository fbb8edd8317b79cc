/*
 * Checks structure placement driven by the JSON entries in StructureLoader.LOADED_STRUCTURES in
 * three ways: placing the blocks directly with a facing and a scale, the animated arrival through
 * ServerStructurePlacer, and the overworld spawner that places a death star as chunks load and
 * keeps a saved record of the chunks it has handled. Placed blocks are read back from the world's
 * block map, and deathStarSize gives the expected count. The last two tests hand the ticking to
 * Main helpers that run until placement is done.
 */
package velsadex;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import velsadex.structure.StructureLoader;
import velsadex.util.ServerStructurePlacer;
import velsadex.worldgen.OverworldStructureSpawner.GeneratedChunksState;

class StructureTest {
    static final class_2338 ORIGIN = new class_2338(0, 100, 0);
    /**
     * The state the loader is expected to use for grey entries, compared by identity.
     */
    static final class_2680 GRAY = class_2246.field_10038.method_9564();

    @BeforeAll
    static void load() throws Exception {
        Main.loadMods();
    }

    static class_3218 world() {
        return new class_3218(new MinecraftServer(), class_1937.field_25179, 1L);
    }

    static int deathStarSize() {
        // Entries in the death_star blocks array, one per placed block at scale 1.
        return StructureLoader.LOADED_STRUCTURES.get("death_star").getAsJsonArray("blocks").size();
    }

    @Test
    void placesColouredBlocksRotatedAndScaled() {
        class_3218 north = world();
        class_3218 south = world();
        StructureLoader.placeConcreteStructure(north, ORIGIN, "death_star", class_2350.field_11043, 1.0f);
        StructureLoader.placeConcreteStructure(south, ORIGIN, "death_star", class_2350.field_11035, 1.0f);
        // At scale 1 every entry becomes its own block.
        assertEquals(deathStarSize(), north.getBlocks().size());
        long grey = 0;
        for (JsonElement block : StructureLoader.LOADED_STRUCTURES.get("death_star").getAsJsonArray("blocks")) {
            // Only the red channel is checked; entries with red 128 are counted as grey.
            if (block.getAsJsonObject().get("r").getAsInt() == 128) grey++;
        }
        assertEquals(grey, north.getBlocks().values().stream().filter(s -> s == GRAY).count());
        for (Map.Entry<class_2338, class_2680> e : north.getBlocks().entrySet()) {
            class_2338 p = e.getKey();
            // South is north turned half around the origin column; the origin's x and z are 0, so
            // a north block at (3, 100, 5) must appear at (-3, 100, -5).
            assertSame(e.getValue(), south.method_8320(new class_2338(-p.x(), p.y(), -p.z() + 2 * ORIGIN.z())));
        }

        // White and black in one cell at half scale average to grey.
        StructureLoader.LOADED_STRUCTURES.put("pair", new Gson().fromJson("{\"size_x\": 2, \"size_z\": 1, \"blocks\": ["
                + "{\"pos\": [0, 0, 0], \"r\": 255, \"g\": 255, \"b\": 255}, {\"pos\": [1, 0, 0], \"r\": 0, \"g\": 0, \"b\": 0}]}", JsonObject.class));
        class_3218 half = world();
        StructureLoader.placeConcreteStructure(half, ORIGIN, "pair", class_2350.field_11035, 0.5f);
        // The two cells merge into one block at the origin, and nothing else is placed.
        assertEquals(Map.of(ORIGIN, GRAY), half.getBlocks());

        class_3218 unknown = world();
        StructureLoader.placeConcreteStructure(unknown, ORIGIN, "no_such_structure", class_2350.field_11043, 1.0f);
        // An unknown name places nothing and does not throw.
        assertTrue(unknown.getBlocks().isEmpty());
    }

    @Test
    void arrivalFliesInGlowingDisplaysThenPlacesTheStructure() throws Exception {
        class_3218 world = world();
        ServerStructurePlacer.place(world, ORIGIN, "death_star", class_2350.field_11043, 1.0f);
        // The server is busy for a second before it runs the spawn.
        Thread.sleep(1000);
        List<class_8113.class_8115> displays = new ArrayList<>();
        // Up to 100 ticks 50 ms apart, about five seconds, stopping once any entity appears; every
        // entity must be a block display or the cast fails.
        for (int i = 0; i < 100 && displays.isEmpty(); i++) {
            world.tick();
            Thread.sleep(50);
            world.getEntities().forEach(e -> displays.add((class_8113.class_8115) e));
        }
        // One glowing, non-air display per structure block, and none placed as a block yet.
        assertEquals(deathStarSize(), displays.size());
        for (class_8113.class_8115 display : displays) {
            assertTrue(display.isGlowing());
            assertFalse(display.getBlockState().method_26215());
        }
        assertTrue(world.getBlocks().isEmpty());

        Main.tickUntilPlaced(world);
        // 12 trail particles on every third of the 60 frames.
        assertEquals(240, world.particles.size());
        // Once placement ends, every display has been removed and every block is placed.
        assertTrue(displays.stream().allMatch(d -> d.method_31481()));
        assertEquals(deathStarSize(), world.getBlocks().size());
    }

    @Test
    void deathStarsComeToOneOverworldChunkIn900AndEachChunkRollsOnce() throws Exception {
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, class_1937.field_25179, 7L);
        int loaded = 0;
        // Chunks load one at a time along x until the spawner starts or 5000 chunks have loaded.
        while (loaded < 5000 && !Main.placerRunning()) {
            // Ground at 150 puts the star at 250, capped to 240.
            world.method_8501(new class_2338(loaded * 16 + 8, 150, 8), class_2246.field_10340.method_9564());
            world.loadChunk(loaded++, 0);
        }
        assertTrue(Main.placerRunning());
        // Centre of the last loaded chunk: after 3 chunks, loaded is 3 and the centre is 40.
        int centreX = (loaded - 1) * 16 + 8;
        Main.tickUntilPlaced(world);
        // A y of 240 or more separates the star from the ground blocks at 150.
        List<class_2338> star = world.getBlocks().keySet().stream().filter(p -> p.y() >= 240).toList();
        assertEquals(deathStarSize(), star.size());
        assertEquals(240, star.stream().mapToInt(class_2338::y).min().getAsInt());
        // The star stays within 8 blocks of that chunk's centre on x and z.
        assertTrue(star.stream().allMatch(p -> Math.abs(p.x() - centreX) <= 8 && Math.abs(p.z() - 8) <= 8));

        // The record survives a save, and recorded chunks never roll again.
        world.method_17983().save();
        // A new world on the same server reads the saved record back.
        class_3218 reloaded = new class_3218(server, class_1937.field_25179, 7L);
        // Every chunk that was loaded has been recorded, the one that brought the star included.
        assertEquals(loaded, GeneratedChunksState.get(reloaded).generated.size());
        for (int x = 0; x < loaded; x++) {
            reloaded.loadChunk(x, 0);
        }
        // Loading recorded chunks again must draw nothing from the world's random, so its next
        // value equals the first one from a fresh random seeded with 7.
        assertEquals(new class_5819(7L).method_43048(1 << 30), reloaded.method_8409().method_43048(1 << 30));

        class_5321<class_1937> nether = new class_5321<>(new class_2960("minecraft", "dimension"), new class_2960("minecraft", "the_nether"));
        class_3218 other = new class_3218(new MinecraftServer(), nether, 7L);
        other.loadChunk(0, 0);
        // A nether world draws nothing and records nothing, so its chunks never roll.
        assertEquals(new class_5819(7L).method_43048(1 << 30), other.method_8409().method_43048(1 << 30));
        assertTrue(GeneratedChunksState.get(other).generated.isEmpty());
    }
}
