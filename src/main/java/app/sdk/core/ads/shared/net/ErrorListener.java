package app.sdk.core.ads.shared.net;

/**
 * Told when a network load fails.
 */
public interface ErrorListener {
    void onError(LoadError error);
}
