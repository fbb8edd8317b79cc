/*
 * Checks what loading the mod leaves in place: the block, its item and its block-entity type
 * registered under one id, the item added to a creative tab through that tab's event, the
 * death_star structure loaded as the default, the client entrypoint's log line, and the placed
 * block's entity, ticker, render type, tooltip, glint and stack size. BlackHoleTest also finds the
 * block through ID.
 */
package velsadex;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import velsadex.block.entity.ConsumingBlackHoleBlockEntity;
import velsadex.structure.StructureLoader;

class ModTest {
    /**
     * Namespace first, then path; the namespace matches the assets folder that the lang file is
     * read from below.
     */
    static final class_2960 ID = new class_2960("consuming-black-hole-xhlwjjlo", "velsadex");

    @BeforeAll
    static void load() throws Exception {
        Main.loadMods();
    }

    @Test
    void startRegistersBlockEntityTypeItemTabEntryAndStructures() {
        class_2248 block = class_7923.field_41175.get(ID);
        class_1792 item = class_7923.field_41178.get(ID);
        assertNotNull(block);
        // assertSame checks that the registered type is the very instance held in the mod's static
        // field.
        assertSame(ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE, class_7923.field_41181.get(ID));
        assertSame(block, ((class_1747) item).getBlock());

        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // A fresh collector goes through the tab event's invoker, so it holds only what the
        // registered listeners add; exactly one entry, the item, is expected.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(entries);
        assertEquals(List.of(item), entries.getItems());

        assertTrue(StructureLoader.LOADED_STRUCTURES.containsKey("death_star"));
        assertEquals("death_star", StructureLoader.DEFAULT_STRUCTURE_NAME);
    }

    @Test
    void clientStartLogsItsLine() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures standard error, where the client log line is expected to appear.
        System.setErr(new PrintStream(out, true));
        try {
            Main.runEntrypoints("client");
        } finally {
            // Restored in finally so later tests print normally even if an entrypoint throws.
            System.setErr(err);
        }
        assertTrue(out.toString().contains("Client Initializer loaded"));
    }

    @Test
    void placedBlockGetsItsBlockEntityAndTickerAndModel() {
        class_2237 block = (class_2237) class_7923.field_41175.get(ID);
        class_2680 state = block.method_9564();
        class_3218 world = new class_3218(new MinecraftServer(), class_1937.field_25179, 1L);
        class_2338 pos = new class_2338(0, 64, 0);
        world.method_8501(pos, state);

        assertInstanceOf(ConsumingBlackHoleBlockEntity.class, world.getBlockEntity(pos));
        // A ticker comes back for the mod's own type but not for a newly built one, so the block
        // only ticks its own type.
        assertNotNull(block.method_31645(world, state, ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE));
        assertNull(block.method_31645(world, state, new class_2591<>()));
        // Differs from the field_11455 that class_2237 returns by default, so the block must
        // override the render type.
        assertEquals(class_2464.field_11458, block.method_9604(state));
    }

    @Test
    void tooltipLinesAreTranslatedAndGlintIsOn() {
        class_1792 item = class_7923.field_41178.get(ID);
        class_1799 stack = new class_1799(item);
        List<class_2561> plain = new ArrayList<>();
        List<class_2561> advanced = new ArrayList<>();
        item.method_7851(stack, null, plain, () -> false);
        // The two context callbacks differ only in the advanced flag; advanced mode must add two
        // lines, 8 against 6.
        item.method_7851(stack, null, advanced, () -> true);
        assertEquals(6, plain.size());
        assertEquals(8, advanced.size());

        // The lang file is read from the test classpath, under the same namespace as ID.
        JsonObject lang = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/assets/consuming-black-hole-xhlwjjlo/lang/en_us.json")), JsonObject.class);
        for (class_2561 line : plain) {
            // Only the plain lines are checked; the key doubles as the failure message.
            assertTrue(lang.has(line.key), line.key);
        }
        assertTrue(item.method_7886(stack));
        // 1, not the item default of 64, so the item settings must set a stack size of one.
        assertEquals(1, item.getMaxCount());
    }
}
