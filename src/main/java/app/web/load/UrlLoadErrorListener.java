/*
 * Adapts a network error for one URL by logging the URL with the error's text, then reporting a
 * null result to the stored callback.
 */
package app.web.load;

import app.sdk.core.ads.shared.net.ErrorListener;
import app.sdk.core.ads.shared.net.LoadError;

public final class UrlLoadErrorListener implements ErrorListener {
    public final String url;
    public final LoadCallback callback;

    public UrlLoadErrorListener(String url, LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onError(LoadError error) {
        String developerMessage = error.toString();
        app.sdk.core.ads.common.Logger.logError("Failed to load URL: " + url + "\n" + developerMessage);
        // The callback receives only null, not the LoadError itself.
        callback.onResult(null);
    }
}
