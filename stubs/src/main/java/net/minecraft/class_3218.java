// Stand-in for Minecraft's ServerWorld (class_3218), under its intermediary name.
package net.minecraft;

import java.util.Random;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStates;
    private final Random spread = new Random();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed) {
        super(key, seed, false);
        this.server = server;
        this.persistentStates = new class_26(server.savedData);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return persistentStates;
    }

    /**
     * Count 0 spawns one particle moving along dx, dy, dz times speed. A higher count spawns that
     * many spread around the point by dx, dy, dz, each moving at random up to about speed.
     */
    public <T extends class_2394> int method_14199(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) {
            method_8406(type, x, y, z, dx * speed, dy * speed, dz * speed);
        }
        for (int i = 0; i < count; i++) {
            method_8406(type, x + spread.nextGaussian() * dx, y + spread.nextGaussian() * dy, z + spread.nextGaussian() * dz,
                    spread.nextGaussian() * speed, spread.nextGaussian() * speed, spread.nextGaussian() * speed);
        }
        // Returns count here; Minecraft returns how many players it sent the particles to.
        return count;
    }

    /**
     * Loads a chunk, which fires Fabric's chunk load event.
     */
    public void loadChunk(int x, int z) {
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, new class_2818(new class_1923(x, z)));
    }

    /**
     * A world tick, then the tasks queued on the server.
     */
    @Override
    public void tick() {
        super.tick();
        server.runTasks();
    }
}
