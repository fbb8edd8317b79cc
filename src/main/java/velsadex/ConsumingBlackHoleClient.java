/*
 * Client entry point that only logs a message when loaded and sets up nothing else.
 */
package velsadex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ConsumingBlackHoleClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		ConsumingBlackHole.LOGGER.info("Consuming Black Hole Mod Client Initializer loaded.");
	}
}
