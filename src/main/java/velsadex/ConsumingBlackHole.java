/*
 * Registers the black hole block, its block entity type and its item in static fields as soon as
 * the class loads. onInitialize then starts the structure loader, registers the overworld
 * structure spawner and adds the item to a creative tab. The block entity type needs the
 * registered block, and the block entity reads that type back through this class.
 */
package velsadex;

import velsadex.block.ConsumingBlackHoleBlock;
import velsadex.block.entity.ConsumingBlackHoleBlockEntity;
import velsadex.item.ConsumingBlackHoleItem;
import velsadex.structure.StructureLoader;
import velsadex.worldgen.OverworldStructureSpawner;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumingBlackHole implements ModInitializer {
	public static final String MOD_ID = "consuming-black-hole-xhlwjjlo";

	/**
	 * Shared by both the common and the client initializer, under the mod id as its name.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The block, its block entity type and its item all share the id
	 * "velsadex" under MOD_ID; they live in separate registries, so the
	 * shared path does not collide.
	 */
	public static final class_5321<class_2248> CONSUMING_BLACK_HOLE_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, new class_2960(MOD_ID, "velsadex"));
	/**
	 * Hardness 3.0 makes it slow to mine, resistance 3000 makes it very hard to blow up, and the
	 * luminance function gives no light. The block entity type below reads this field during
	 * static initialization, so it has to stay declared above it.
	 */
	public static final class_2248 CONSUMING_BLACK_HOLE_BLOCK = class_2378.method_10230(class_7923.field_41175, CONSUMING_BLACK_HOLE_BLOCK_KEY.method_29177(), 
		new ConsumingBlackHoleBlock(class_4970.class_2251.method_9637()
			.method_9629(3.0F, 3000.0F)
			.method_9626(class_2498.field_11544)
			.method_9631(state -> 0)
		)
	);

	public static final class_5321<class_2591<?>> CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE_KEY = class_5321.method_29179(class_7924.field_41255, 
		new class_2960(MOD_ID, "velsadex"));

	/**
	 * The builder's factory makes one ConsumingBlackHoleBlockEntity for each placed
	 * CONSUMING_BLACK_HOLE_BLOCK.
	 */
	public static final class_2591<ConsumingBlackHoleBlockEntity> CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE = class_2378.method_10230(
		class_7923.field_41181, CONSUMING_BLACK_HOLE_BLOCK_ENTITY_TYPE_KEY.method_29177(), FabricBlockEntityTypeBuilder.create(ConsumingBlackHoleBlockEntity::new, CONSUMING_BLACK_HOLE_BLOCK).build()
	);

	public static final class_5321<class_1792> CONSUMING_BLACK_HOLE_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, new class_2960(MOD_ID, "velsadex"));
	/**
	 * Settings limit a stack to a single item.
	 */
	public static final class_1792 CONSUMING_BLACK_HOLE_ITEM = registerItem(CONSUMING_BLACK_HOLE_ITEM_KEY, ConsumingBlackHoleItem::new, new class_1792.class_1793().method_7889(1));

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Consuming Black Hole Mod!");

		StructureLoader.init();
		OverworldStructureSpawner.register();

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197)
			.register(entries -> {
				entries.method_45421(CONSUMING_BLACK_HOLE_ITEM);
			});
	}

	/**
	 * Builds the item from the settings, registers it under the key's identifier and returns it as
	 * T, so the caller keeps the subtype.
	 */
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> itemFactory, class_1792.class_1793 settings) {
		T item = itemFactory.apply(settings);
		class_2378.method_10230(class_7923.field_41178, key.method_29177(), item);
		return item;
	}
}
