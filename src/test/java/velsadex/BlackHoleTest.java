/*
 * Drives the consuming black hole block entity in a fresh server world per test: the block is set
 * at (0, 64, 0), entities are spawned at offsets from its centre, and the world is ticked by hand,
 * block entity tickers first and then entity movement. The helpers share the world and hole fields
 * that are set before each test. Each test then checks removal, velocity direction, radius, torn
 * blocks, sounds, particles or the saved NBT.
 */
package velsadex;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import velsadex.block.entity.ConsumingBlackHoleBlockEntity;

class BlackHoleTest {
    static final class_2338 POS = new class_2338(0, 64, 0);
    /**
     * One shared stone state, so tests can compare placed and falling blocks with assertSame.
     */
    static final class_2680 STONE = class_2246.field_10340.method_9564();

    class_3218 world;
    ConsumingBlackHoleBlockEntity hole;

    @BeforeAll
    static void load() throws Exception {
        // Runs once before any test; the registry lookups by ModTest.ID rely on the mod being
        // loaded first.
        Main.loadMods();
    }

    @BeforeEach
    void placeBlackHole() {
        // Rebuilt before each test so the radius growth, entities and recorded sounds and
        // particles of one test never carry into the next; seed 1 keeps random draws repeatable.
        world = new class_3218(new MinecraftServer(), class_1937.field_25179, 1L);
        hole = placeHole(POS);
    }

    ConsumingBlackHoleBlockEntity placeHole(class_2338 pos) {
        world.method_8501(pos, class_7923.field_41175.get(ModTest.ID).method_9564());
        // Setting the block makes the world create its block entity and store it at that position;
        // the cast holds only if that entity is the mod's type.
        return (ConsumingBlackHoleBlockEntity) world.getBlockEntity(pos);
    }

    <T extends class_1297> T spawn(T entity, double dx, double dy, double dz) {
        // Offsets are from the block centre: dx 0.3 puts an entity at x 0.8, which is 0.3 from the
        // centre.
        entity.method_5814(0.5 + dx, 64.5 + dy, 0.5 + dz);
        world.method_8649(entity);
        return entity;
    }

    void tick(int times) {
        // Each world tick runs block entity tickers before it moves entities, so the hole sees
        // positions from before that tick's movement.
        for (int i = 0; i < times; i++) world.tick();
    }

    void loadRadius(double radius) {
        class_2487 nbt = new class_2487();
        nbt.method_10549("AbsorptionRadius", radius);
        // Only the radius key is written, so the hole takes this radius directly instead of
        // growing to it.
        hole.method_11014(nbt);
    }

    @Test
    void swallowsCloseItemsAndPullsFartherOnes() {
        class_1542 close = spawn(new class_1542(null), 0.3, 0, 0);
        class_1542 far = spawn(new class_1542(null), 2, 0, 0);
        tick(1);
        assertTrue(close.method_31481());
        // The far item, 2 blocks out along +x, is not swallowed but gets a velocity back toward
        // the centre.
        assertTrue(far.method_18798().x() < 0);
        // The default radius of 3.0 plus 0.03 for the one swallowed item.
        assertEquals(3.03, hole.getAbsorptionRadius(), 1e-9);
        assertTrue(world.sounds.contains(class_3417.field_15222));
    }

    @Test
    void swallowsMobsOrbsAndDebrisButDamagesPlayers() {
        class_1309 mob = spawn(new class_1309(), 0.3, 0, 0);
        class_1309 farMob = spawn(new class_1309(), 0, 0, 2);
        class_1657 player = spawn(new class_1657(), -0.3, 0, 0);
        class_1303 orb = spawn(new class_1303(), 0, 0.3, 0);
        class_1540 debris = spawn(new class_1540(STONE), 0, 0, 0.3);
        tick(1);
        assertTrue(mob.method_31481() && orb.method_31481() && debris.method_31481());
        // The player is as close as the others but stays in the world and only loses its health.
        assertFalse(player.method_31481());
        assertEquals(0.0F, player.getHealth());
        // The mob 2 blocks out along +z is pulled back, so its z velocity turns negative.
        assertTrue(farMob.method_18798().z() < 0);
        // Written as four steps of 0.12 above 3.0, one for each entity spawned 0.3 from the
        // centre, the damaged player included.
        assertEquals(3.0 + 4 * 0.12, hole.getAbsorptionRadius(), 1e-9);
    }

    @Test
    void tearsLooseOneBreakableBlockOnceTheRadiusReachesFour() {
        class_2338 below = POS.method_10069(0, -1, 0);
        class_2338 beside = POS.method_10069(-1, 0, 0);
        class_2680 hard = new class_2248(class_4970.class_2251.method_9637().method_9629(60.0F, 60.0F)).method_9564();
        world.method_8501(below, STONE);
        world.method_8501(beside, hard);
        // Twenty ticks at the default radius leave the stone below in place.
        tick(20);
        assertSame(STONE, world.method_8320(below));

        // Raising the radius to 4.0 lets the next twenty ticks tear a block loose.
        loadRadius(4.0);
        tick(20);
        assertTrue(world.method_8320(below).method_26215());
        // The block with strength 60 stays, so only breakable blocks are torn.
        assertSame(hard, world.method_8320(beside));
        // The falling block is the only entity in this world, so it sits at index 0.
        class_1540 falling = (class_1540) world.getEntities().get(0);
        assertSame(STONE, falling.getBlockState());
        assertFalse(falling.field_7193);
        // It is thrown upward rather than left to drop.
        assertTrue(falling.method_18798().y() > 0);
    }

    @Test
    void growsEvery1200TicksUpToTen() {
        tick(1200);
        // One growth step after 1200 ticks takes the default 3.0 to 3.4.
        assertEquals(3.4, hole.getAbsorptionRadius(), 1e-9);
        assertTrue(world.sounds.contains(class_3417.field_14879));
        loadRadius(9.9);
        tick(1200);
        // Another step from 9.9 would pass ten, so 10.0 shows the cap.
        assertEquals(10.0, hole.getAbsorptionRadius(), 1e-9);
    }

    @Test
    void aNearbyBlackHoleExtendsTheReach() {
        class_1542 item = spawn(new class_1542(null), -3.5, 0, 0);
        tick(1);
        // The item sits 3.5 from the centre, beyond the 3.0 radius, so its velocity stays at its
        // initial value.
        assertEquals(class_243.field_1353, item.method_18798());
        // A second hole three blocks along +x makes the same item's x velocity positive, toward
        // the holes.
        placeHole(POS.method_10069(3, 0, 0));
        tick(1);
        assertTrue(item.method_18798().x() > 0);
    }

    @Test
    void serverAndClientShowParticles() {
        tick(10);
        // Ten server ticks record 20 particles, each 0.8 of the 3.0 radius, or 2.4 blocks, from
        // the centre.
        assertEquals(20, world.particles.size());
        for (class_1937.Particle p : world.particles) {
            assertEquals(0.8 * 3.0, new class_243(p.x() - 0.5, p.y() - 64.5, p.z() - 0.5).method_1033(), 1e-9);
        }

        // The true flag makes this a client world; the block's display call with a seeded random
        // adds its particles there.
        class_1937 client = new class_1937(class_1937.field_25179, 1L, true);
        class_7923.field_41175.get(ModTest.ID).method_9496(null, client, POS, new class_5819(1L));
        assertEquals(5, client.particles.size());
        for (class_1937.Particle p : client.particles) {
            double dx = p.x() - 0.5, dy = p.y() - 64.5, dz = p.z() - 0.5;
            assertTrue(Math.abs(dx) <= 1 && Math.abs(dy) <= 1 && Math.abs(dz) <= 1);
            // A negative dot product of velocity and offset means each particle moves toward the
            // centre.
            assertTrue(p.vx() * dx + p.vy() * dy + p.vz() * dz < 0);
        }
    }

    @Test
    void savedStateLoadsBack() {
        spawn(new class_1542(null), 0, 0, 0);
        // One tick swallows the item at the centre, setting the counter, radius and energy checked
        // below.
        tick(1);
        class_2487 saved = new class_2487();
        hole.method_11007(saved);
        // A fresh entity at the same position reads the saved compound; writing it out again must
        // give the same keys and values.
        ConsumingBlackHoleBlockEntity loaded = new ConsumingBlackHoleBlockEntity(POS, null);
        loaded.method_11014(saved);
        class_2487 again = new class_2487();
        loaded.method_11007(again);
        // The text form is compared, so the key order in it must match too.
        assertEquals("{TickCounter=1, AbsorptionRadius=3.03, ConsumedEnergy=1}", again.toString());
    }
}
