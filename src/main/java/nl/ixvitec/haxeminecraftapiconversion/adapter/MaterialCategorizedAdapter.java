package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.util.Arrays;

import nl.ixvitec.haxeminecraftapiconversion.StringTool;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;

import org.bukkit.Material;

public class MaterialCategorizedAdapter extends InterfaceImplementable {

	private final Material bMaterial;

	public MaterialCategorizedAdapter(Material bMaterial) {
		this.bMaterial = bMaterial;
	}

	/**
	 * @return true if the category roughly is the material's name or one of its words, e.g. "sword" for DIAMOND_SWORD
	 */
	public boolean isA(String category) {
		String[] words = bMaterial.name().split("_");
		String[] names = Arrays.copyOf(words, words.length + 1);
		names[words.length] = bMaterial.name();
		return StringTool.equalsRoughly(category, names) != null;
	}
}
