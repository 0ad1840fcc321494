package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.FileSystemManager;

/**
 * Reads and writes text files relative to the plugin's data folder.
 */
public class FileSystemManagerAdapter extends InterfaceImplementable implements FileSystemManager {

	private final File dataFolder;
	/**
	 * The console logger is already a receiver of this logger, so errors go only here.
	 */
	private final LoggerAdapter logger;

	public FileSystemManagerAdapter(File dataFolder, String pluginName, LoggerAdapter logger, ConsoleLoggerAdapter consoleLogger) {
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	@Override
	public String readFile(String path) {
		try {
			return Files.readString(new File(dataFolder, path).toPath());
		} catch (IOException ex) {
			logger.error("Could not read file " + path + ": " + ex);
			return null;
		}
	}

	@Override
	public boolean writeFile(String path, String text) {
		File file = new File(dataFolder, path);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), text);
			return true;
		} catch (IOException ex) {
			logger.error("Could not write file " + path + ": " + ex);
			return false;
		}
	}
}
