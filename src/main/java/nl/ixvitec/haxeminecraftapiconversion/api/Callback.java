/*
 * Receives the value that was set under a shared-memory key.
 */
package nl.ixvitec.haxeminecraftapiconversion.api;

public interface Callback {
    void call(Object value);
}
