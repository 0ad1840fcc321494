package nl.ixvitec.haxeminecraftapiconversion.adapter.haxe;

/**
 * The common base of the classes that implement the Haxe API's interfaces.
 */
public abstract class InterfaceImplementable {
}
