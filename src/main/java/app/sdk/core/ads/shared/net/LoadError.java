package app.sdk.core.ads.shared.net;

/**
 * A failed network load; toString() gives the developer message.
 */
public class LoadError extends Exception {
    public LoadError(String message) {
        super(message);
    }

    public LoadError(Throwable cause) {
        super(cause);
    }
}
