/*
 * Interface for loading and clearing containers, sending events and resetting the service.
 */
package app.analytics.internal;

import android.os.Bundle;

/**
 * The calls of the tag manager service.
 */
public interface TagManagerService {
    void loadContainer(String containerId, String version, String path, LoadContainerCallback callback);

    void clearContainers();

    void sendEvent(String name, Bundle params, String origin, long timestamp, boolean enabled);

    void resetService();
}
