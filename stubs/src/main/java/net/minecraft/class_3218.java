// Stand-in for Minecraft's ServerWorld (class_3218), under its intermediary name.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStates;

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

    public <T extends class_2394> int method_14199(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (int i = 0; i < count; i++) {
            method_8406(type, x, y, z, dx, dy, dz);
        }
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
