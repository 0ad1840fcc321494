/*
 * Gathers appended text in order. build does not reset the builder, so each call returns
 * everything appended so far.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.displayable;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.DisplayableMessageBuilder;

public class DisplayableMessageBuilderAdapter extends InterfaceImplementable implements DisplayableMessageBuilder {

	private final StringBuilder message = new StringBuilder();

	@Override
	public DisplayableMessageBuilder append(String text) {
		message.append(text);
		return this;
	}

	@Override
	public String build() {
		return message.toString();
	}
}
