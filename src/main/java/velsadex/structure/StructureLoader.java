/*
 * Reads a manifest of structure names from the mod's classpath resources, loads each named JSON
 * file into a shared static map and makes the first listed name the default.
 * placeConcreteStructure then looks a structure up by name and sets one block per stored entry. It
 * positions each entry relative to an origin according to a facing, and picks the block from the
 * entry's RGB color by hue and brightness bands. At any scale other than 1 it shrinks coordinates
 * first and averages the colors of entries that land on the same position. init must run before
 * placement, or every lookup misses and only a warning is logged.
 */
package velsadex.structure;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import velsadex.ConsumingBlackHole;

import java.awt.Color;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and places black hole structures.
 * 
 * KEY FEATURES:
 * 1. Colors blocks by mapping each stored RGB color to a colored block
 * 2. Supports scaling (1.0 = full size)
 * 3. When scale=1.0: Places exact blocks with their mapped colors
 * 4. Otherwise: Downsamples blocks, averaging colors that land on the same position
 */
public class StructureLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("StructureLoader");
    private static final Gson GSON = new Gson();

    // Store loaded structures by name
    public static final Map<String, JsonObject> LOADED_STRUCTURES = new HashMap<>();

    /**
     * Stays null when the manifest is missing or unreadable, or lists no names.
     */
    public static String DEFAULT_STRUCTURE_NAME = null;

    private static String modId() {
        return ConsumingBlackHole.MOD_ID;
    }

    public static void init() {
        loadStructures();
        LOGGER.info("StructureLoader initialized with {} structures (default={})",
                LOADED_STRUCTURES.size(), DEFAULT_STRUCTURE_NAME);
    }

    private static void loadStructures() {
        String base = "/data/" + modId() + "/structures/";

        // Load manifest
        try (InputStream stream = StructureLoader.class.getResourceAsStream(base + "manifest.json")) {
            if (stream == null) {
                LOGGER.warn("No structures manifest found at {}manifest.json", base);
                return;
            }

            JsonObject manifest = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
            // The manifest must hold a "structures" array of strings; if the member is missing,
            // the loop throws and the shared catch below logs it.
            JsonArray structures = manifest.getAsJsonArray("structures");

            for (int i = 0; i < structures.size(); i++) {
                String name = structures.get(i).getAsString();
                // loadStructure catches its own failures, so one bad structure file does not stop
                // the rest; an exception raised in this loop itself skips every later entry.
                loadStructure(name);
                // First listed structure becomes the default
                if (DEFAULT_STRUCTURE_NAME == null) {
                    DEFAULT_STRUCTURE_NAME = name;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load structures manifest", e);
        }
    }

    private static void loadStructure(String name) {
        String path = "/data/" + modId() + "/structures/" + name + ".json";
        try (InputStream stream = StructureLoader.class.getResourceAsStream(path)) {
            if (stream == null) {
                LOGGER.warn("Structure not found: {}", name);
                return;
            }

            JsonObject structure = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
            // The structure is stored before its block count is read; the count only feeds the log
            // line.
            LOADED_STRUCTURES.put(name, structure);
            int blockCount = structure.getAsJsonArray("blocks").size();
            LOGGER.info("Loaded structure '{}' with {} blocks", name, blockCount);
        } catch (Exception e) {
            LOGGER.error("Failed to load structure: " + name, e);
        }
    }

    /**
     * Place structure blocks in the world.
     * Each block's color is mapped to the closest colored block.
     * 
     * @param world         The world
     * @param origin        Where to place the structure
     * @param structureName Name of the structure to place
     * @param facing        The direction the structure should face
     * @param scale         Scale factor (1.0 = full size, 0.5 = half size)
     */
    public static void placeConcreteStructure(class_1937 world, class_2338 origin, String structureName, class_2350 facing,
            float scale) {
        JsonObject structure = LOADED_STRUCTURES.get(structureName);
        if (structure == null) {
            LOGGER.warn("Structure not found: {}", structureName);
            return;
        }

        JsonArray blocks = structure.getAsJsonArray("blocks");
        // A missing size field defaults to 1, which makes the centering offset below zero.
        int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
        int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;

        // Scaled sizes are truncated but kept at least 1; for example, sizeX 15 at scale 0.5 gives
        // 7.
        int scaledSizeX = Math.max(1, (int) (sizeX * scale));
        int scaledSizeZ = Math.max(1, (int) (sizeZ * scale));

        // Full scale: place every block directly
        if (scale == 1.0f) {
            for (int i = 0; i < blocks.size(); i++) {
                JsonObject block = blocks.get(i).getAsJsonObject();
                JsonArray pos = block.getAsJsonArray("pos");

                int x = pos.get(0).getAsInt();
                int y = pos.get(1).getAsInt();
                int z = pos.get(2).getAsInt();

                // Color fields are required and are expected in 0–255 for RGBtoHSB; nothing here
                // catches a missing field, so the exception leaves this method.
                int r = block.get("r").getAsInt();
                int g = block.get("g").getAsInt();
                int b = block.get("b").getAsInt();

                class_2338 blockPos = transformBlockPos(origin, x, y, z, sizeX, sizeZ, facing);

                class_2680 state = getClosestColorBlock(r, g, b);
                // If two entries share a position, the later one in the array overwrites the
                // earlier.
                world.method_8501(blockPos, state);
            }
        } else {
            // Downsampled path for scaling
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
                int scaledX = (int) (x * scale);
                int scaledY = (int) (y * scale);
                int scaledZ = (int) (z * scale);

                // The scaled width is used for centering, so the shrunk structure stays centered
                // on the origin.
                class_2338 blockPos = transformBlockPos(origin, scaledX, scaledY, scaledZ, scaledSizeX, scaledSizeZ,
                        facing);
                colorsByPos.computeIfAbsent(blockPos, k -> new ArrayList<>()).add(new int[] { r, g, b });
            }

            // Each key is a distinct position, so the order in which HashMap yields entries does
            // not change the result.
            for (Map.Entry<class_2338, List<int[]>> entry : colorsByPos.entrySet()) {
                List<int[]> colors = entry.getValue();
                int avgR = 0, avgG = 0, avgB = 0;
                for (int[] c : colors) {
                    avgR += c[0];
                    avgG += c[1];
                    avgB += c[2];
                }
                // No list is empty, because each is created only when a color is added. Integer
                // division floors: reds 255 and 0 average to 127.
                avgR /= colors.size();
                avgG /= colors.size();
                avgB /= colors.size();

                class_2680 state = getClosestColorBlock(avgR, avgG, avgB);
                world.method_8501(entry.getKey(), state);
            }
        }

        LOGGER.info("Placed concrete structure '{}' at {} facing {} (scale {})", structureName, origin, facing, scale);
    }

    /**
     * Transform block position based on facing direction
     */
    private static class_2338 transformBlockPos(class_2338 origin, int x, int y, int z, int sizeX, int sizeZ,
            class_2350 facing) {
        // x is offset by half the width (integer division) so the structure is centered on origin;
        // for example, with sizeX 10, x 0 becomes -5 in the default case. y is never changed. The
        // four named cases swap or negate the horizontal axes, and any other facing is handled the
        // same way as field_11035.
        return switch (facing) {
            case field_11043 -> origin.method_10069(-x + sizeX / 2, y, -z);
            case field_11035 -> origin.method_10069(x - sizeX / 2, y, z);
            case field_11034 -> origin.method_10069(z, y, -x + sizeX / 2);
            case field_11039 -> origin.method_10069(-z, y, x - sizeX / 2);
            default -> origin.method_10069(x - sizeX / 2, y, z);
        };
    }

    /**
     * Map an RGB color to the closest concrete color.
     */
    private static class_2680 getClosestColorBlock(int r, int g, int b) {
        // Convert RGB to HSB for easier color matching
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        float hue = hsb[0];
        float sat = hsb[1];
        float bri = hsb[2];

        // Handle grayscale by brightness
        if (sat < 0.15f) {
            if (bri > 0.8f)
                return class_2246.field_10107.method_9564();
            if (bri > 0.6f)
                return class_2246.field_10172.method_9564();
            if (bri > 0.3f)
                return class_2246.field_10038.method_9564();
            return class_2246.field_10458.method_9564();
        }

        // Color mapping based on hue
        if (hue < 0.04f || hue > 0.95f) {
            return class_2246.field_10058.method_9564();
        }
        // The remaining thresholds rise in order and the first match wins, so each band runs from
        // the previous limit up to this one. Green (0,255,0) has hue about 0.33 and gets
        // field_10367.
        if (hue < 0.10f)
            return class_2246.field_10210.method_9564();
        if (hue < 0.18f)
            return class_2246.field_10542.method_9564();
        if (hue < 0.25f)
            return class_2246.field_10421.method_9564();
        if (hue < 0.42f)
            return class_2246.field_10367.method_9564();
        if (hue < 0.50f)
            return class_2246.field_10308.method_9564();
        if (hue < 0.58f)
            return class_2246.field_10242.method_9564();
        if (hue < 0.70f)
            return class_2246.field_10011.method_9564();
        if (hue < 0.80f)
            return class_2246.field_10206.method_9564();
        if (hue < 0.88f)
            return class_2246.field_10585.method_9564();
        // Hues from 0.88 up to 0.95 fall through to this block.
        return class_2246.field_10434.method_9564();
    }
}
