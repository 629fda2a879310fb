package app.analytics.internal;

import android.os.IInterface;

/**
 * Told when a container has loaded.
 */
public interface LoadContainerCallback extends IInterface {
    void onContainerLoaded(boolean success, String containerId);
}
