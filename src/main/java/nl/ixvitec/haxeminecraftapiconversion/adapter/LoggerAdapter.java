/*
 * Fans each message out to every added receiver unless its severity is muted. Each of the four
 * Logger methods maps to one SeverityGuideline and to the matching call on the receivers.
 * Receivers are called in the order they were added, and a logger that is muted or has no
 * receivers drops the message silently.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Logger;
import nl.ixvitec.minecraft_api.SeverityGuideline;

/**
 * Forwards each message to every receiver, unless its severity is muted.
 */
public class LoggerAdapter extends InterfaceImplementable implements Logger {

	private final String name;
	/**
	 * A set, so muting the same severity twice needs only one unmute.
	 */
	private final Set<SeverityGuideline> mutedSeverities = new HashSet<>();
	private final List<Logger> receivers = new ArrayList<>();

	public LoggerAdapter(String name) {
		this.name = name;
	}

	/**
	 * Takes effect for the next message. Unmuting a severity that was never muted does nothing.
	 */
	public void setSeverityLevelMute(SeverityGuideline severity, boolean mute) {
		if (mute) mutedSeverities.add(severity);
		else mutedSeverities.remove(severity);
	}

	public void addReceiver(Logger receiver) {
		receivers.add(receiver);
	}

	private void forward(SeverityGuideline severity, BiConsumer<Logger, String> call, String message) {
		// The mute check happens once per message, before any receiver is called.
		if (mutedSeverities.contains(severity)) return;
		for (Logger receiver : receivers) {
			call.accept(receiver, message);
		}
	}

	@Override
	public void log(String message) {
		forward(SeverityGuideline.Log, Logger::log, message);
	}

	@Override
	public void notice(String message) {
		forward(SeverityGuideline.Notice, Logger::notice, message);
	}

	@Override
	public void warn(String message) {
		forward(SeverityGuideline.Warn, Logger::warn, message);
	}

	@Override
	public void error(String message) {
		forward(SeverityGuideline.Error, Logger::error, message);
	}
}
