/*
 * Animates a named structure being assembled from glowing block display entities that fly in from
 * a sphere around it, then swaps them for the real blocks. place gets the structure's colored
 * cells from extractBlockData (scaled, turned by facing, colors averaged per cell) and then hands
 * the rest to a worker thread. That thread has the server executor spawn the entities while it
 * waits on a latch, submits one transform update per tick for ANIMATION_TICKS ticks, and queues
 * one last task that removes the entities and calls StructureLoader.placeConcreteStructure. Every
 * world change runs inside a task passed to world.method_8503().execute, and the worker thread
 * only sleeps and submits.
 */
package velsadex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import velsadex.structure.StructureLoader;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4590;
import net.minecraft.class_8113;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side structure placer using class_8113.class_8115 display entities.
 */
public class ServerStructurePlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerStructurePlacer");
    
    private static final int ANIMATION_TICKS = 60; // 3 seconds at 20 TPS
    /**
     * Caps how many display entities one placement spawns. Larger structures get a random subset
     * for the animation, while placeConcreteStructure still places the full structure afterwards.
     */
    private static final int MAX_DISPLAY_ENTITIES = 12000;
    
    /**
     * Places at the structure's stored size by passing a scale of 1.0 to the full overload.
     */
    public static void place(class_3218 world, class_2338 pos, String structureName, class_2350 facing) {
        place(world, pos, structureName, facing, 1.0f);
    }
    
    /**
     * Returns at once. The work runs on a new thread that sleeps 500 ms, spawns the entities,
     * sleeps 400 ms, animates for about 60 × 50 ms, and only then queues the real placement.
     */
    public static void place(class_3218 world, class_2338 pos, String structureName, class_2350 facing, float scale) {
        LOGGER.info("Placing '{}' at {} (facing {}, scale {})", structureName, pos, facing, scale);
        
        // Extract block data from JSON
        List<BlockData> blockData = extractBlockData(structureName, facing, scale);
        // An unknown name, a missing "blocks" array or an empty one ends here, so neither the
        // animation nor the concrete placement happens.
        if (blockData.isEmpty()) {
            LOGGER.warn("No block data for structure '{}'", structureName);
            return;
        }
        
        // Start animation on separate thread
        new Thread(() -> {
            try {
                // Wait a bit
                Thread.sleep(500);
                
                // Spawn animated display entities from outer space
                List<AnimatedEntity> animatedEntities = new ArrayList<>();
                // The spawn runs later on the server thread. The latch makes this thread wait until
                // it has filled animatedEntities, however busy the server is.
                CountDownLatch spawned = new CountDownLatch(1);
                // animatedEntities is written only inside this task. The countDown in finally
                // releases the latch even if spawning throws, so the worker never waits forever.
                world.method_8503().execute(() -> {
                    try {
                        animatedEntities.addAll(spawnAnimatedEntities(world, pos, blockData));
                    } finally {
                        spawned.countDown();
                    }
                });
                // The await makes the spawn task's additions to animatedEntities visible to this
                // thread before runAnimation reads the list.
                spawned.await();
                
                Thread.sleep(400);
                
                // Run animation
                runAnimation(world, pos, animatedEntities);
                
                // Kill entities and place real blocks
                // Removing the display entities and placing the real blocks go in one queued task,
                // so no tick shows both or neither.
                world.method_8503().execute(() -> {
                    for (AnimatedEntity ae : animatedEntities) {
                        ae.entity.method_31472();
                    }
                    
                    // Place real blocks
                    StructureLoader.placeConcreteStructure(world, pos, structureName, facing, scale);
                });
                
            } catch (InterruptedException e) {
                // Restores the interrupt flag and lets the thread end; the removal and real-block
                // task is not queued on this path.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error("Failed to place structure", e);
            }
        }, "DeathStar-Placer").start();
    }
    
    /**
     * One target cell, with relPos relative to the placement origin after scaling and facing, and
     * its averaged 0–255 color.
     */
    private record BlockData(class_2338 relPos, int r, int g, int b) {}
    
    /**
     * startPos and targetPos are offsets from the origin, where every entity is positioned, not
     * world coordinates. spiralPhase is a random angle in [0, 6.28) and delay is a random 0–11
     * tick wait before the entity starts moving.
     */
    private record AnimatedEntity(
        class_8113.class_8115 entity,
        Vector3f startPos,
        Vector3f targetPos,
        Quaternionf startRot,
        float spiralPhase,
        int delay
    ) {}
    
    /**
     * Must run on the server thread because it creates and spawns entities. It returns one
     * AnimatedEntity per sampled cell, in shuffled order.
     */
    private static List<AnimatedEntity> spawnAnimatedEntities(class_3218 world, class_2338 origin, List<BlockData> blockData) {
        List<AnimatedEntity> result = new ArrayList<>();
        Random random = new Random();
        
        // Sample if needed
        List<BlockData> sampled = new ArrayList<>(blockData);
        // The shuffle comes before truncation so that the cut keeps a random spread of cells
        // rather than the first ones in map order.
        Collections.shuffle(sampled);
        if (sampled.size() > MAX_DISPLAY_ENTITIES) {
            sampled = sampled.subList(0, MAX_DISPLAY_ENTITIES);
        }
        
        // Calculate bounds for centering
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        // The caller never passes an empty list, so the min/max values are always overwritten
        // before use.
        for (BlockData bd : sampled) {
            minX = Math.min(minX, bd.relPos.method_10263());
            maxX = Math.max(maxX, bd.relPos.method_10263());
            minY = Math.min(minY, bd.relPos.method_10264());
            maxY = Math.max(maxY, bd.relPos.method_10264());
            minZ = Math.min(minZ, bd.relPos.method_10260());
            maxZ = Math.max(maxZ, bd.relPos.method_10260());
        }
        
        double centerX = origin.method_10263() + (minX + maxX) / 2.0;
        double centerY = origin.method_10264() + (minY + maxY) / 2.0;
        double centerZ = origin.method_10260() + (minZ + maxZ) / 2.0;
        double structureRadius = Math.max(Math.max(maxX - minX, maxY - minY), maxZ - minZ) / 2.0 + 12;
        
        for (BlockData bd : sampled) {
            // Create display entity
            class_8113.class_8115 entity = new class_8113.class_8115(class_1299.field_42460, world);
            
            // Make entity glow
            entity.method_5875(true);
            
            // Set block state via reflection
            class_2680 coloredBlock = getClosestColorBlock(bd.r, bd.g, bd.b);
            // Picks a block state for the averaged color and applies it by reflection. If that
            // fails, the entity keeps its default block state.
            setBlockState(entity, coloredBlock);
            
            // Calculate positions
            float targetX = origin.method_10263() + bd.relPos.method_10263() + 0.5f;
            float targetY = origin.method_10264() + bd.relPos.method_10264() + 0.5f;
            float targetZ = origin.method_10260() + bd.relPos.method_10260() + 0.5f;
            
            // Start from a random point on a sphere around the structure center
            double spreadRadius = structureRadius + 12 + random.nextDouble() * 22;
            double theta = random.nextDouble() * Math.PI * 2;
            double phi = random.nextDouble() * Math.PI;
            
            float startX = (float)(centerX + spreadRadius * Math.sin(phi) * Math.cos(theta));
            float startY = (float)(centerY + spreadRadius * Math.cos(phi));
            float startZ = (float)(centerZ + spreadRadius * Math.sin(phi) * Math.sin(theta));
            
            // Position entity at structure origin (transformation is relative to entity position)
            entity.method_5814(origin.method_10263(), origin.method_10264(), origin.method_10260());
            
            // Set random initial rotation
            Quaternionf startRot = new Quaternionf().rotateXYZ(
                random.nextFloat() * 6.28f, 
                random.nextFloat() * 6.28f, 
                random.nextFloat() * 6.28f
            );
            
            // Set initial transformation - relative to entity position
            float startOffsetX = startX - origin.method_10263();
            float startOffsetY = startY - origin.method_10264();
            float startOffsetZ = startZ - origin.method_10260();
            
            Matrix4f transform = new Matrix4f()
                .translate(startOffsetX, startOffsetY, startOffsetZ)
                .rotate(startRot)
                .scale(0.8f);
            // This first transform puts the block at its start point before it is spawned.
            setTransformation(entity, new class_4590(transform));
            
            // Spawn entity
            world.method_8649(entity);
            
            // Calculate target offset relative to entity position
            float targetOffsetX = targetX - origin.method_10263();
            float targetOffsetY = targetY - origin.method_10264();
            float targetOffsetZ = targetZ - origin.method_10260();
            
            // Store animation data
            result.add(new AnimatedEntity(
                entity,
                new Vector3f(startOffsetX, startOffsetY, startOffsetZ),
                new Vector3f(targetOffsetX, targetOffsetY, targetOffsetZ),
                startRot,
                random.nextFloat() * 6.28f,
                random.nextInt(12)
            ));
        }
        
        return result;
    }
    
    /**
     * Runs on the worker thread. It submits one task per tick and sleeps 50 ms between submissions
     * without waiting for each task to finish.
     */
    private static void runAnimation(class_3218 world, class_2338 origin, List<AnimatedEntity> entities) throws InterruptedException {
        if (entities.isEmpty()) return;
        
        for (int tick = 0; tick < ANIMATION_TICKS; tick++) {
            // The copy is needed because the lambda can only capture an effectively final
            // variable.
            final int currentTick = tick;
            
            world.method_8503().execute(() -> {
                Random tickRandom = new Random();
                
                for (AnimatedEntity ae : entities) {
                    // Skips entities for which method_31481 returns true and those still inside
                    // their delay.
                    if (ae.entity.method_31481() || currentTick < ae.delay) continue;
                    
                    // The divisor is ANIMATION_TICKS − delay − 5, so every entity reaches progress
                    // 1 at tick 55 whatever its delay. With delay 10, tick 55 gives 45/45. Ticks
                    // 56–59 then keep each entity at its target.
                    float progress = (float)(currentTick - ae.delay) / (ANIMATION_TICKS - ae.delay - 5);
                    progress = Math.min(1.0f, Math.max(0, progress));
                    
                    // Ease-in-out cubic
                    float t = progress < 0.5f 
                        ? 4 * progress * progress * progress 
                        : 1 - (float)Math.pow(-2 * progress + 2, 3) / 2;
                    
                    // Linear interpolation with cubic easing
                    float x = ae.startPos.x + (ae.targetPos.x - ae.startPos.x) * t;
                    float y = ae.startPos.y + (ae.targetPos.y - ae.startPos.y) * t;
                    float z = ae.startPos.z + (ae.targetPos.z - ae.startPos.z) * t;
                    
                    // Add spiral effect early on, calm down near end
                    if (progress < 0.85f) {
                        // The radius shrinks with the eased value and is dropped once progress
                        // reaches 0.85. By then t is about 0.986 and the radius about 0.07 blocks,
                        // so the cut-off barely shows.
                        float spiralRadius = (1 - t) * 5;
                        float spiralAngle = ae.spiralPhase + currentTick * 0.15f;
                        x += (float)Math.cos(spiralAngle) * spiralRadius;
                        z += (float)Math.sin(spiralAngle) * spiralRadius;
                        // Small vertical wobble
                        y += (float)Math.sin(spiralAngle * 0.5f) * spiralRadius * 0.3f;
                    }
                    
                    // Rotation slows down towards the end
                    Quaternionf currentRot = new Quaternionf(ae.startRot).slerp(new Quaternionf(), t);
                    
                    // Scale from 0.8 to 1.0
                    float scale = Math.max(0.05f, 0.8f + t * 0.2f);
                    
                    // Same order as at spawn: translate, then rotate, then scale. The rotation and
                    // scale therefore apply to the block model and do not move its offset.
                    Matrix4f transform = new Matrix4f()
                        .translate(x, y, z)
                        .rotate(currentRot)
                        .scale(scale);
                    setTransformation(ae.entity, new class_4590(transform));
                }
                
                // Spawn trail particles every few ticks
                if (currentTick % 3 == 0) {
                    for (int i = 0; i < 12; i++) {
                        double angle = tickRandom.nextDouble() * Math.PI * 2;
                        double radius = 8 + tickRandom.nextDouble() * 18;
                        world.method_14199(
                            class_2398.field_11207,
                            origin.method_10263() + Math.cos(angle) * radius * (1 - currentTick / (float)ANIMATION_TICKS),
                            origin.method_10264() + tickRandom.nextDouble() * 28,
                            origin.method_10260() + Math.sin(angle) * radius * (1 - currentTick / (float)ANIMATION_TICKS),
                            1, -Math.cos(angle) * 0.1, 0.05, -Math.sin(angle) * 0.1, 0.02
                        );
                    }
                }
            });
            
            Thread.sleep(50);
        }
    }
    
    /**
     * Looks up a method named setBlockState first. If there is none, it takes the first declared
     * method whose only parameter is a class_2680; getDeclaredMethods has no guaranteed order. Any
     * reflection failure is swallowed.
     */
    private static void setBlockState(class_8113.class_8115 entity, class_2680 state) {
        try {
            // Try the named method first, then fall back to any method taking a block state
            Method method = null;
            try {
                method = class_8113.class_8115.class.getDeclaredMethod("setBlockState", class_2680.class);
            } catch (NoSuchMethodException e) {
                // Try to find any method that takes a block state
                for (Method m : class_8113.class_8115.class.getDeclaredMethods()) {
                    if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == class_2680.class) {
                        method = m;
                        break;
                    }
                }
            }
            if (method != null) {
                method.setAccessible(true);
                method.invoke(entity, state);
            }
        } catch (Exception e) {
            // Silently ignore - entity keeps its default block state
        }
    }
    
    /**
     * Takes a class_8113 so it works for any subclass. The lookup runs only on class_8113's own
     * declared methods, first by the name setTransformation and then by a single class_4590
     * parameter.
     */
    private static void setTransformation(class_8113 entity, class_4590 transformation) {
        try {
            // Try the named method first, then fall back to any method taking a transformation
            Method method = null;
            try {
                method = class_8113.class.getDeclaredMethod("setTransformation", class_4590.class);
            } catch (NoSuchMethodException e) {
                // Try to find any method that takes a transformation
                for (Method m : class_8113.class.getDeclaredMethods()) {
                    if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == class_4590.class) {
                        method = m;
                        break;
                    }
                }
            }
            if (method != null) {
                method.setAccessible(true);
                method.invoke(entity, transformation);
            }
        } catch (Exception e) {
            // Silently ignore
        }
    }
    
    /**
     * Each "blocks" entry is read as a "pos" array of three integers plus integer "r", "g" and "b"
     * fields. "size_x" and "size_z" default to 1 when absent.
     */
    private static List<BlockData> extractBlockData(String structureName, class_2350 facing, float scale) {
        List<BlockData> data = new ArrayList<>();
        JsonObject structure = StructureLoader.LOADED_STRUCTURES.get(structureName);
        if (structure == null) return data;
        
        JsonArray blocks = structure.getAsJsonArray("blocks");
        if (blocks == null) return data;
        
        int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
        int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
        // Clamps to at least 1 so that a tiny scale still leaves a centering width.
        int scaledSizeX = Math.max(1, (int)(sizeX * scale));
        int scaledSizeZ = Math.max(1, (int)(sizeZ * scale));
        
        // Group colors by position (average them)
        Map<class_2338, List<int[]>> colorsByPos = new HashMap<>();
        
        for (int i = 0; i < blocks.size(); i++) {
            JsonObject block = blocks.get(i).getAsJsonObject();
            JsonArray pos = block.getAsJsonArray("pos");
            int x = pos.get(0).getAsInt();
            int y = pos.get(1).getAsInt();
            int z = pos.get(2).getAsInt();
            int r = block.get("r").getAsInt();
            int g = block.get("g").getAsInt();
            int b = block.get("b").getAsInt();
            
            // Scale coordinates
            int sx = (int)(x * scale);
            int sy = (int)(y * scale);
            int sz = (int)(z * scale);
            
            // Transform position based on facing
            class_2338 transformed = transformBlockPos(sx, sy, sz, scaledSizeX, scaledSizeZ, facing);
            
            // Collects every color that lands on the same transformed cell so that each cell gets
            // exactly one entity.
            colorsByPos.computeIfAbsent(transformed, k -> new ArrayList<>()).add(new int[]{r, g, b});
        }
        
        // Average colors at each position
        for (Map.Entry<class_2338, List<int[]>> e : colorsByPos.entrySet()) {
            List<int[]> colors = e.getValue();
            int avgR = 0, avgG = 0, avgB = 0;
            for (int[] c : colors) {
                avgR += c[0];
                avgG += c[1];
                avgB += c[2];
            }
            // Each list holds at least one entry, so the divisions are safe. Integer division
            // rounds down: (200, 0, 0) and (101, 50, 0) average to (150, 25, 0).
            avgR /= colors.size();
            avgG /= colors.size();
            avgB /= colors.size();
            
            data.add(new BlockData(e.getKey(), avgR, avgG, avgB));
        }
        
        return data;
    }
    
    /**
     * Centers the structure on x by subtracting sizeX / 2 (integer division) and then turns it for
     * facing. For example, with x = 2, z = 3 and sizeX = 10, field_11034 gives (3, y, 3), and the
     * default case gives (−3, y, 3).
     */
    private static class_2338 transformBlockPos(int x, int y, int z, int sizeX, int sizeZ, class_2350 facing) {
        return switch (facing) {
            case field_11043 -> new class_2338(-x + sizeX / 2, y, -z);
            case field_11035 -> new class_2338(x - sizeX / 2, y, z);
            case field_11034 -> new class_2338(z, y, -x + sizeX / 2);
            case field_11039 -> new class_2338(-z, y, x - sizeX / 2);
            default -> new class_2338(x - sizeX / 2, y, z);
        };
    }
    
    /**
     * Converts to HSB with java.awt.Color, where hue lies in [0, 1). Low-saturation colors are
     * bucketed by brightness alone, and the rest by hue bands checked in ascending order.
     */
    private static class_2680 getClosestColorBlock(int r, int g, int b) {
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        float hue = hsb[0];
        float sat = hsb[1];
        float bri = hsb[2];
        
        // Grayscale handling
        if (sat < 0.15f) {
            if (bri > 0.8f) return class_2246.field_10107.method_9564();
            if (bri > 0.6f) return class_2246.field_10172.method_9564();
            if (bri > 0.3f) return class_2246.field_10038.method_9564();
            return class_2246.field_10458.method_9564();
        }
        
        // Red
        if (hue < 0.04f || hue > 0.95f) return class_2246.field_10058.method_9564();
        // Orange
        if (hue < 0.10f) return class_2246.field_10210.method_9564();
        // Yellow
        if (hue < 0.18f) return class_2246.field_10542.method_9564();
        // Lime
        if (hue < 0.25f) return class_2246.field_10421.method_9564();
        // Green
        if (hue < 0.42f) return class_2246.field_10367.method_9564();
        // Cyan
        if (hue < 0.50f) return class_2246.field_10308.method_9564();
        // Light Blue
        if (hue < 0.58f) return class_2246.field_10242.method_9564();
        // Blue
        if (hue < 0.70f) return class_2246.field_10011.method_9564();
        // Purple
        if (hue < 0.80f) return class_2246.field_10206.method_9564();
        // Magenta
        if (hue < 0.88f) return class_2246.field_10585.method_9564();
        // Pink
        return class_2246.field_10434.method_9564();
    }
}
