package app.sdk.lib.core.tagging;

/**
 * Listener the tag runtime is created with.
 */
public interface EventListener {
}
