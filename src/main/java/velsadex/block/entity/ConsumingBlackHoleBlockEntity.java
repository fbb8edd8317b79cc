/*
 * Drives a block that pulls in and destroys what is near it and grows as it does. On each server
 * tick, tick works out an effective radius from the stored base radius plus a bonus for other
 * black hole blocks nearby. It pulls items, living entities, falling blocks and experience orbs
 * toward the block centre and removes those within KILL_RADIUS. Every 20 ticks it may turn one
 * nearby block into a falling block for later ticks to pull in. The base radius grows on a timer
 * and with each thing consumed, and is saved with the tick counter.
 */
package velsadex.block.entity;

import velsadex.ConsumingBlackHole;

import java.util.List;

import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class ConsumingBlackHoleBlockEntity extends class_2586 {
    /**
     * Saved and loaded, so the 1200-tick growth, 20-tick block conversion and 10-tick particle
     * schedules carry across reloads.
     */
    private int tickCounter = 0;
    /**
     * Base radius in blocks, starting at 3.0. The network bonus is never stored here; it is added
     * only when the effective radius is computed.
     */
    private double absorptionRadius = 3.0;
    private int consumedEnergy = 0;

    private static final double MAX_ABSORPTION_RADIUS = 10.0;
    /**
     * With timed growth alone, going from 3.0 to 10.0 takes 18 steps: 17 steps reach 9.8, and the
     * 18th is clamped to 10.0.
     */
    private static final int GROWTH_INTERVAL = 1200;
    private static final double GROWTH_AMOUNT = 0.4;
    private static final double ITEM_SUCTION_STRENGTH = 0.35;
    private static final double ENTITY_SUCTION_STRENGTH = 0.2;
    /**
     * Anything closer than this to the block centre is removed instead of pulled.
     */
    private static final double KILL_RADIUS = 0.7;

    private static final int NETWORK_LINK_RADIUS = 6; // search within this radius for other black holes
    private static final double NETWORK_BONUS_PER_NODE = 1.0; // bonus radius per extra black hole

    public ConsumingBlackHoleBlockEntity(class_2338 pos, class_2680 state) {
        super(ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE, pos, state);
    }

    /**
     * The block's ticker does not check the side, so this runs for client worlds too; the first
     * line makes all of it server-only.
     */
    public void tick(class_1937 world, class_2338 pos, class_2680 state) {
        if (world.field_9236) return;

        this.tickCounter++;

        // compute effective radius (base + network bonus)
        double effectiveRadius = getEffectiveRadius(world, pos);

        // Growth
        if (this.tickCounter % GROWTH_INTERVAL == 0 && this.absorptionRadius < MAX_ABSORPTION_RADIUS) {
            // The effective radius was already taken this tick, so this growth widens the pull
            // only from the next tick on. Marking the entity dirty gets the new radius saved.
            this.absorptionRadius = Math.min(MAX_ABSORPTION_RADIUS, this.absorptionRadius + GROWTH_AMOUNT);
            this.method_5431();
            world.method_8396(null, pos, class_3417.field_14879, class_3419.field_15245, 0.5f, 0.5f);
        }

        // Item absorption and consumption
        int itemsConsumed = absorbNearbyItems(world, pos, effectiveRadius);

        // Entity attraction and annihilation
        int entitiesConsumed = pullAndConsumeEntities(world, pos, effectiveRadius);

        // Attempt to convert some nearby blocks into falling block entities (they'll be pulled/consumed by subsequent ticks)
        if (this.tickCounter % 20 == 0) {
            convertNearbyBlocksToFalling(world, pos, effectiveRadius);
        }

        // Growth from consumption
        if (itemsConsumed + entitiesConsumed > 0) {
            // scale growth by consumed count (items and entities both contribute)
            double grow = (itemsConsumed * 0.03) + (entitiesConsumed * 0.12);
            // Items add 0.03 each, and anything counted by pullAndConsumeEntities, including
            // debris and orbs, adds 0.12. For example, 5 items and 1 orb give 0.15 + 0.12 = 0.27,
            // still clamped to the cap.
            this.absorptionRadius = Math.min(MAX_ABSORPTION_RADIUS, this.absorptionRadius + grow);
            this.consumedEnergy += itemsConsumed + entitiesConsumed;
            this.method_5431();
        }

        // Particles
        if (this.tickCounter % 10 == 0) {
            spawnSuctionParticles(world, pos, effectiveRadius);
        }
    }
    
    /**
     * Returns how many item entities it removed. The search box is a cube of half-width radius
     * around the centre, and the distance test narrows it to a sphere.
     */
    private int absorbNearbyItems(class_1937 world, class_2338 centerPos, double radius) {
        int consumed = 0;
        class_243 center = class_243.method_24953(centerPos);

        class_238 absorptionBox = class_238.method_30048(center, radius * 2.0, radius * 2.0, radius * 2.0);
        List<class_1542> items = world.method_8390(class_1542.class, absorptionBox, e -> true);

        for (class_1542 item : items) {
            class_243 itemPos = item.method_19538();
            class_243 direction = center.method_1020(itemPos);
            double distance = direction.method_1033();

            if (distance <= radius) {
                if (distance < KILL_RADIUS) {
                    item.method_31472();
                    consumed++;
                    world.method_8396(null, centerPos, class_3417.field_15222, class_3419.field_15245, 0.3f, 2.0f);
                } else {
                    class_243 dirNorm = direction.method_1029();
                    // Pull falls off linearly from full strength at the centre to a floor of 10%
                    // at the edge. With radius 5, an item 2.5 away gains 0.35 × 0.5 = 0.175
                    // velocity, and one 5.0 away gains 0.035. The inner max avoids dividing by a
                    // zero radius.
                    double factor = ITEM_SUCTION_STRENGTH * Math.max(0.1, 1.0 - (distance / Math.max(0.001, radius)));
                    class_243 newVel = item.method_18798().method_1019(dirNorm.method_1021(factor));
                    item.method_18799(newVel);
                    // Marks the velocity as changed so the new motion is sent to clients.
                    item.field_6007 = true;
                }
            }
        }

        return consumed;
    }

    /**
     * Makes three passes over the same box: living entities, falling blocks and experience orbs.
     * Each pass uses the item-style falloff, and the method returns how many were removed or
     * killed.
     */
    private int pullAndConsumeEntities(class_1937 world, class_2338 centerPos, double radius) {
        int consumed = 0;
        class_243 center = class_243.method_24953(centerPos);

        class_238 box = class_238.method_30048(center, radius * 2.0, radius * 2.0, radius * 2.0);

        // entities like living mobs and players
        List<class_1309> living = world.method_8390(class_1309.class, box, e -> true);
        for (class_1309 entity : living) {
            // Entities that are no longer alive are skipped, so a dying one is neither pulled nor
            // counted.
            if (!entity.method_5805()) continue;

            class_243 direction = center.method_1020(entity.method_19538());
            double distance = direction.method_1033();
            if (distance <= radius) {
                // An entity almost exactly at the centre gets a zero direction instead of a
                // normalized near-zero vector; it is inside KILL_RADIUS anyway.
                class_243 dirNorm = direction.method_1027() > 1e-4 ? direction.method_1029() : class_243.field_1353;
                double factor = ENTITY_SUCTION_STRENGTH * Math.max(0.1, 1.0 - (distance / Math.max(0.001, radius)));
                if (factor > 0) {
                    entity.method_18799(entity.method_18798().method_1019(dirNorm.method_1021(factor)));
                    entity.field_6007 = true;
                }
                
                // The kill check uses the distance measured before the pull, so an entity is
                // removed on the tick it starts inside KILL_RADIUS.
                if (distance < KILL_RADIUS) {

                    if (entity instanceof class_1657 player) {
                        // Players are damaged rather than removed, so normal death and respawn
                        // handling runs; other living entities are discarded with no drops.
                        // A player the damage does not reach is not consumed.
                        if (!player.method_5643(world.method_48963().method_48829(), 1000.0F)) continue;
                    } else {
                        entity.method_31472();
                    }
                    consumed++;
                    world.method_8396(null, centerPos, class_3417.field_15222, class_3419.field_15245, 0.25f, 1.8f);
                }
            }
        }

        // falling block entities
        List<class_1540> debris = world.method_8390(class_1540.class, box, e -> true);
        // Falling blocks, including those made by convertNearbyBlocksToFalling, are pulled 10%
        // harder than living entities (0.22 at the centre) and are removed silently.
        for (class_1540 fb : debris) {
            class_243 direction = center.method_1020(fb.method_19538());
            double distance = direction.method_1033();
            if (distance <= radius) {
                class_243 dirNorm = direction.method_1027() > 1e-4 ? direction.method_1029() : class_243.field_1353;
                double factor = (ENTITY_SUCTION_STRENGTH * 1.1) * Math.max(0.1, 1.0 - (distance / Math.max(0.001, radius)));
                fb.method_18799(fb.method_18798().method_1019(dirNorm.method_1021(factor)));
                fb.field_6007 = true;
                if (distance < KILL_RADIUS) {
                    fb.method_31472();
                    consumed++;
                }
            }
        }

        // experience orbs
        List<class_1303> orbs = world.method_8390(class_1303.class, box, e -> true);
        // Orbs use the living-entity strength and are removed, not collected, inside KILL_RADIUS.
        for (class_1303 orb : orbs) {
            class_243 direction = center.method_1020(orb.method_19538());
            double distance = direction.method_1033();
            if (distance <= radius) {
                class_243 dirNorm = direction.method_1027() > 1e-4 ? direction.method_1029() : class_243.field_1353;
                double factor = ENTITY_SUCTION_STRENGTH * Math.max(0.1, 1.0 - (distance / Math.max(0.001, radius)));
                orb.method_18799(orb.method_18798().method_1019(dirNorm.method_1021(factor)));
                orb.field_6007 = true;
                if (distance < KILL_RADIUS) {
                    orb.method_31472();
                    consumed++;
                }
            }
        }

        return consumed;
    }

    /**
     * Changes at most one block per call, and does nothing while the effective radius is below
     * 4.0.
     */
    private void convertNearbyBlocksToFalling(class_1937 world, class_2338 centerPos, double radius) {
        // Guard condition: only try when radius is large enough
        if (radius < 4.0) return;

        // choose a conservative block radius to search (at most one block is converted per call to limit lag)
        int blockRadius = (int)Math.min(Math.floor(radius / 2.0), 4.0);

        // The search half-width is half the radius rounded down and capped at 4: radius 4.0 gives
        // 2, 7.9 gives 3, and 9 or more gives 4. Offsets are scanned from the lowest x, then y,
        // then z, so the first eligible position in that order is taken.
        for (int x = -blockRadius; x <= blockRadius; x++) {
            for (int y = -blockRadius; y <= blockRadius; y++) {
                for (int z = -blockRadius; z <= blockRadius; z++) {
                    class_2338 targetPos = centerPos.method_10069(x, y, z);
                    if (targetPos.equals(centerPos)) continue;

                    // skip if outside the sphere of blockRadius
                    double sqDist = centerPos.method_10262(targetPos);
                    // Cube corners outside the sphere are skipped. With blockRadius 2, the offset
                    // (2,1,0) has squared distance 5 > 4 and is passed over.
                    if (sqDist > (blockRadius * blockRadius)) continue;

                    class_2680 targetState = world.method_8320(targetPos);
                    if (targetState.method_26215()) continue;

                    // protect blocks that are this block itself or very hard (indestructible-like)
                    float hardness = targetState.method_26214(world, targetPos);
                    if (hardness < 0.0f || hardness > 50.0f) continue; // skip unbreakable and very hard blocks

                    // skip own block type
                    if (targetState.method_27852(ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK)) continue;

                    // Create falling block entity and set it moving toward the black hole
                    class_1540 falling = class_1540.method_40005(world, targetPos, targetState);
                    // Spawning the falling block also takes the block out of the world at that
                    // spot. The method returns after the first eligible position, even when no
                    // entity came back.
                    if (falling != null) {
                        try {
                            // Clearing the drop flag means a block that lands where it cannot be
                            // placed leaves no item.
                            falling.field_7193 = false;
                        } catch (Throwable ignored) {}

                        // give it velocity toward center so it will be consumed or pulled
                        class_243 dir = class_243.method_24953(centerPos).method_1020(class_243.method_24953(targetPos)).method_1029();
                        // It starts moving at ITEM_SUCTION_STRENGTH toward the centre, and later
                        // ticks add the falling-block pull on top.
                        falling.method_18799(dir.method_1021(ITEM_SUCTION_STRENGTH));
                        falling.field_6007 = true;
                    }
                    // convert only one block per call to avoid world spam
                    return;
                }
            }
        }
    }

    /**
     * The server world type is needed for the spawn calls, which send the particles to clients.
     */
    private void spawnSuctionParticles(class_1937 world, class_2338 centerPos, double effectiveRadius) {
        if (!(world instanceof class_3218 serverWorld)) return;

        for (int i = 0; i < 10; i++) {
            double angle1 = world.field_9229.method_43058() * Math.PI * 2;
            double angle2 = world.field_9229.method_43058() * Math.PI;
            // Particles start on a sphere at 80% of the effective radius. With effective radius 5
            // they appear 4 blocks out, with a speed of 0.4 toward the centre.
            double radius = effectiveRadius * 0.8;

            double x = centerPos.method_10263() + 0.5 + Math.cos(angle1) * Math.sin(angle2) * radius;
            double y = centerPos.method_10264() + 0.5 + Math.cos(angle2) * radius;
            double z = centerPos.method_10260() + 0.5 + Math.sin(angle1) * Math.sin(angle2) * radius;

            double velX = (centerPos.method_10263() + 0.5 - x) * 0.1;
            double velY = (centerPos.method_10264() + 0.5 - y) * 0.1;
            double velZ = (centerPos.method_10260() + 0.5 - z) * 0.1;

            // First call shows a stationary particle; the second, with count 0 so that the vector
            // is its velocity, shows one drifting 10% of its offset back toward the centre.
            serverWorld.method_14199(class_2398.field_11214, 
                x, y, z, 1, 
                0, 0, 0, 
                0.0);
            
            serverWorld.method_14199(class_2398.field_11249, 
                x, y, z, 0, 
                velX, velY, velZ, 
                1.0);
        }
    }

    /**
     * Adds one block of radius for each other black hole block in the link cube. The count
     * includes this block, hence the minus one, and the clamp keeps the bonus from going negative.
     * The cap rises with the bonus: two others and a base of 9.5 give min(12, 11.5) = 11.5.
     */
    private double getEffectiveRadius(class_1937 world, class_2338 pos) {
        int linked = countLinkedBlackHoles(world, pos) - 1;
        double bonus = Math.max(0, linked) * NETWORK_BONUS_PER_NODE;
        return Math.min(MAX_ABSORPTION_RADIUS + bonus, this.absorptionRadius + bonus);
    }

    /**
     * Reads all 2197 positions of a 13×13×13 cube centred here, corners included. It runs on every
     * server tick through getEffectiveRadius.
     */
    private int countLinkedBlackHoles(class_1937 world, class_2338 center) {
        int r = NETWORK_LINK_RADIUS;
        int count = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 p = center.method_10069(dx, dy, dz);
                    if (world.method_8320(p).method_27852(ConsumingBlackHole.CONSUMING_BLACK_HOLE_BLOCK)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Saves the base radius, not the effective one, so the network bonus is worked out again after
     * loading.
     */
    @Override
    public void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        nbt.method_10569("TickCounter", this.tickCounter);
        nbt.method_10549("AbsorptionRadius", this.absorptionRadius);
        nbt.method_10569("ConsumedEnergy", this.consumedEnergy);
    }
    
    /**
     * Missing keys read as 0, so a tag without AbsorptionRadius loads a base radius of 0 and
     * growth starts again from there.
     */
    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        this.tickCounter = nbt.method_10550("TickCounter");
        this.absorptionRadius = nbt.method_10574("AbsorptionRadius");
        this.consumedEnergy = nbt.method_10550("ConsumedEnergy");
    }
    
    /**
     * Returns the stored base radius, without the network bonus.
     */
    public double getAbsorptionRadius() {
        return this.absorptionRadius;
    }
}
