/*
 * Implemented to receive a result of type T once it is ready.
 */
package nl.ixvitec.haxeminecraftapiconversion;

public interface Awaitable<T> {
    void executeAwaited(T result);
}
