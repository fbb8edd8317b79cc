// Stand-in for Minecraft's MinecraftServer (unrenamed in intermediary): a task queue and the saved data.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_2487;

public class MinecraftServer implements Executor {
    /** Saved states by id, as they would be on disk; shared by the server's worlds. */
    public final Map<String, class_2487> savedData = new HashMap<>();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    // Safe from any thread; the task runs on the server thread after the next tick.
    @Override
    public void execute(Runnable task) {
        // Always queued here; Minecraft runs the task at once when already on its own thread.
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
