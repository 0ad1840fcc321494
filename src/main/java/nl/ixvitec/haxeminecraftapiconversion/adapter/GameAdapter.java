/*
 * Bridges a Bukkit plugin's server to the Haxe Game interface. It wraps each server world in a
 * WorldAdapter, hands out a new item factory or message builder on every call, and reports the
 * first world's difficulty. executeCommand reads the server's latest.log on the main thread just
 * before dispatching the command, optionally sleeps, and reads the log again. It then returns only
 * the lines that are new in the second read, with their log prefixes removed.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import haxe.root.Array;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.PluginAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.displayable.DisplayableMessageBuilderAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.ArrayAdaptable;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.ConstructingItemFactory;
import nl.ixvitec.minecraft_api.Difficulty;
import nl.ixvitec.minecraft_api.DisplayableMessageBuilder;
import nl.ixvitec.minecraft_api.Game;
import nl.ixvitec.minecraft_api.World;

import org.bukkit.plugin.Plugin;

public class GameAdapter extends InterfaceImplementable implements Game {

	private final Plugin bPlugin;
	private final PluginAdapter pluginAdapter;

	public GameAdapter(Plugin bPlugin, PluginAdapter pluginAdapter) {
		this.bPlugin = bPlugin;
		this.pluginAdapter = pluginAdapter;
	}

	@Override
	public Array<World> getWorlds() {
		Array<World> worlds = new Array<>();
		for (final org.bukkit.World bWorld : bPlugin.getServer().getWorlds()) {
			worlds.push(new WorldAdapter(bWorld));
		}
		return worlds;
	}

	@Override
	public ConstructingItemFactory getItemFactory() {
		return new ItemFactoryAdapter();
	}

	@Override
	public DisplayableMessageBuilder getDisplayableMessageBuilder() {
		return new DisplayableMessageBuilderAdapter();
	}

	@Override
	public Difficulty getDifficulty() {
		// Needs at least one loaded world, because get(0) on an empty list throws. Hardcore is
		// checked before the switch, so a hardcore world reports Hardcore whatever its difficulty
		// setting is.
		org.bukkit.World world = bPlugin.getServer().getWorlds().get(0);
		if (world.isHardcore()) return Difficulty.Hardcore;

		switch (world.getDifficulty()) {
			case PEACEFUL:
				return Difficulty.Peaceful;
			case EASY:
				return Difficulty.Easy;
			case NORMAL:
				return Difficulty.Normal;
			case HARD:
				return Difficulty.Hard;
			default: //should never be reached
				return Difficulty.Unknown(world.getDifficulty().ordinal());
		}
	}

	@Override
	public Array<String> executeCommand(String commandName, Array<String> arguments, Object secondsToWaitForConsole) {

		// Wrapped here so the lambda below can test for emptiness and join the Haxe array as a
		// Java iterable.
		final ArrayAdaptable<String> argumentsAdapter = new ArrayAdaptable<>(arguments);

		// The log is read inside the same main-thread task, right before the dispatch, so the
		// "before" snapshot holds no output from this command; the call blocks until that task
		// returns the snapshot.
		String[] linesBefore = HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(() -> {
			//run command on Bukkit API
			String commandLine = commandName;
			// For example, name "time" with arguments ["set","day"] becomes "time set day"; with
			// no arguments only the name is dispatched.
			if (!argumentsAdapter.isEmpty()) commandLine += " " + String.join(" ", argumentsAdapter.iterable());

			pluginAdapter.getLoggerHolderAdapter().log("Executed command: " + commandLine);

			String[] lines = getLinesFromConsole();

			//run command directly from console
			bPlugin.getServer().dispatchCommand(bPlugin.getServer().getConsoleSender(), commandLine);
			return lines;
		});

		// wait for the console to write output
		if (secondsToWaitForConsole != null && ((Number) secondsToWaitForConsole).doubleValue() > 0) {
			// The wait accepts any Number, including fractions, so 0.5 sleeps 500 ms; null or a
			// value of 0 or less skips the wait, and output written after the second read is then
			// not returned.
			try {
				Thread.sleep((long) (1000 * ((Number) secondsToWaitForConsole).doubleValue()));
			} catch (InterruptedException ex) {
				// An interrupt only prints its stack trace; the log is still read and a result
				// returned.
				ex.printStackTrace();
			}
		}

		final String[] linesAfter = getLinesFromConsole();

		// Subtracts the old lines from the new ones, keeps what follows the log prefix, and
		// converts the list into a Haxe array.
		return new ArrayAdaptable<>(removeTrailingConsoleData(onlyUniqueStrings(linesBefore, linesAfter)).toArray(new String[0])).adapted();
	}

	/**
	 * Changes the given list in place and returns that same list.
	 */
	private ArrayList<String> removeTrailingConsoleData(ArrayList<String> lines) {
		// Keeps the text after the first "]: ", so "[Server thread/INFO]: Hello" becomes "Hello".
		// A line without that marker, such as the second line of a message, is kept whole.
		lines.replaceAll(s -> s.contains("]: ") ? s.substring(s.indexOf("]: ") + 3) : s);
		return lines;
	}

	/**
	 * remove(Object) deletes only the first equal entry, so duplicates are counted: if "Done"
	 * appears once before and twice after, one "Done" is kept. The order of the "after" lines is
	 * preserved.
	 */
	private ArrayList<String> onlyUniqueStrings(String[] linesBefore, String[] linesAfter) {
		ArrayList<String> uniqueLines = new ArrayList<>(linesAfter.length);
		uniqueLines.addAll(Arrays.asList(linesAfter));
		//removes seen lines
		for (String line : linesBefore) {
			uniqueLines.remove(line);
		}
		return uniqueLines;
	}

	/**
	 * @return an array with the lines of the latest server log, or an empty array if it could not be read
	 */
	private String[] getLinesFromConsole() {
		// The log path is two levels above the data folder: for /srv/plugins/Example, the parent
		// is /srv/plugins, the cut at its last separator leaves /srv, and the file read is
		// /srv/logs/latest.log.
		String pluginsDirectoryPath = bPlugin.getDataFolder().getParentFile().getAbsolutePath();
		char pathSeparator = File.separatorChar;
		File log = new File(pluginsDirectoryPath.substring(0, pluginsDirectoryPath.lastIndexOf(pathSeparator)), "logs" + pathSeparator + "latest.log");
		// Any read failure, including a missing file, gives an empty array; if that happens for
		// the "before" read, executeCommand returns the whole later log.
		try (FileReader fileReader = new FileReader(log)) {
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			ArrayList<String> lines = new ArrayList<>();
			while ((line = bufferedReader.readLine()) != null) {
				lines.add(line);
			}
			return lines.toArray(new String[0]);
		} catch (IOException e) {
			return new String[0];
		}
	}

	public String tail(File file, int lines) {
		try (RandomAccessFile fileHandler = new RandomAccessFile(file, "r")) {
			long fileLength = fileHandler.length() - 1;
			StringBuilder sb = new StringBuilder();
			int line = 0;

			for (long filePointer = fileLength; filePointer != -1; filePointer--) {
				fileHandler.seek(filePointer);
				final int readByte = fileHandler.readByte();

				if (readByte == 0xA) {
					if (filePointer < fileLength) {
						line = line + 1;
					}
				} else if (readByte == 0xD) {
					if (filePointer < fileLength - 1) {
						line = line + 1;
					}
				}
				if (line >= lines) {
					break;
				}
				sb.append((char) readByte);
			}

			return sb.reverse().toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
