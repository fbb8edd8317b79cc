// Stand-in start for the host: Fabric Loader's mod loading and a server world that runs the mod.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class Main {
    private static JsonObject modJson;

    public static void main(String[] args) throws Exception {
        // 1. Load the mod as Fabric Loader does.
        loadMods();
        class_2960 id = new class_2960(modJson.get("id").getAsString(), "velsadex");

        // 2. The functional blocks tab, as the game fills it.
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(entries);
        for (class_1792 item : entries.getItems()) {
            System.out.println("Functional blocks tab: " + class_7923.field_41178.getId(item));
        }

        // 3. A black hole on a stone floor, with things to swallow around it.
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, class_1937.field_25179, 1L);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
            }
        }
        class_2338 pos = new class_2338(0, 64, 0);
        world.method_8501(pos, class_7923.field_41175.get(id).method_9564());
        for (int i = 0; i < 3; i++) {
            spawn(world, new class_1542(new class_1799(class_7923.field_41178.get(id))), 2.0 + i * 0.3, 0.5);
        }
        spawn(world, new class_1309(), 0.5, 1.5);
        spawn(world, new class_1303(), 0.5, -1.5);
        for (int i = 0; i < 100; i++) {
            // These ticks run back to back with no wait, whereas a real server paces them at 20 a
            // second.
            world.tick();
        }
        System.out.println("Entities left after 100 ticks: " + world.getEntities().size());
        class_2487 nbt = world.getBlockEntity(pos).createNbt();
        System.out.println("Black hole radius: " + nbt.method_10574("AbsorptionRadius") + ", saved NBT: " + nbt);

        // 4. Load overworld chunks until one gets a death star.
        class_3218 overworld = new class_3218(server, class_1937.field_25179, 42L);
        int loaded = 0;
        while (loaded < 5000 && !placerRunning()) {
            overworld.loadChunk(100 + loaded % 70, loaded / 70);
            loaded++;
        }
        System.out.println("Chunks loaded: " + loaded + (placerRunning() ? ", death star on its way" : ", no death star"));
        tickUntilPlaced(overworld);
        Map<String, Integer> colours = new TreeMap<>();
        for (class_2680 state : overworld.getBlocks().values()) {
            colours.merge(class_7923.field_41175.getId(state.getBlock()).toString(), 1, Integer::sum);
        }
        System.out.println("Blocks placed: " + colours);
        overworld.method_17983().save();
        System.out.println("Chunks recorded in the saved state: " + server.savedData.get("cbh_death_star_spawns").method_10565("chunks").length);
    }

    private static void spawn(class_1937 world, class_1297 entity, double dx, double dz) {
        entity.method_5814(0.5 + dx, 64.5, 0.5 + dz);
        world.method_8649(entity);
    }

    /**
     * Reads fabric.mod.json from the class path and runs its main, then its client entrypoints,
     * once.
     */
    public static synchronized void loadMods() throws Exception {
        if (modJson != null) return;
        modJson = new Gson().fromJson(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")), JsonObject.class);
        runEntrypoints("main");
        // Client entrypoints run here as well, whereas Fabric Loader runs them only on a client
        // and never on a dedicated server.
        runEntrypoints("client");
    }

    public static void runEntrypoints(String key) throws Exception {
        for (JsonElement entry : modJson.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            Object instance = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
            // An instance that implements both interfaces gets both calls under either key,
            // whereas Fabric Loader calls only the one matching the key.
            if (instance instanceof ModInitializer mod) mod.onInitialize();
            if (instance instanceof ClientModInitializer client) client.onInitializeClient();
        }
    }

    public static boolean placerRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("DeathStar-Placer") && t.isAlive());
    }

    /**
     * Ticks the world 20 times a second while a structure placer's thread runs, then once more for
     * its last task.
     */
    public static void tickUntilPlaced(class_3218 world) throws InterruptedException {
        while (placerRunning()) {
            world.tick();
            Thread.sleep(50);
        }
        world.tick();
    }
}
