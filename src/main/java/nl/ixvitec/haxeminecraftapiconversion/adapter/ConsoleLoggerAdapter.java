package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.PluginAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.ConsoleLogger;

import org.bukkit.Bukkit;

/**
 * Writes to the server console: through a given logger, or for a Haxe plugin through the server's
 * logger, tagged with the plugin's name.
 */
public class ConsoleLoggerAdapter extends InterfaceImplementable implements ConsoleLogger {

	private final java.util.logging.Logger bLogger;
	private final String tag;

	public ConsoleLoggerAdapter(java.util.logging.Logger bLogger) {
		this(bLogger, "");
	}

	public ConsoleLoggerAdapter(PluginAdapter pluginAdapter) {
		this(Bukkit.getLogger(), "[" + pluginAdapter.getName() + "] ");
	}

	private ConsoleLoggerAdapter(java.util.logging.Logger bLogger, String tag) {
		this.bLogger = bLogger;
		this.tag = tag;
	}

	@Override
	public void log(String message) {
		bLogger.info(tag + message);
	}

	@Override
	public void notice(String message) {
		bLogger.info(tag + message);
	}

	@Override
	public void warn(String message) {
		bLogger.warning(tag + message);
	}

	@Override
	public void error(String message) {
		bLogger.severe(tag + message);
	}
}
