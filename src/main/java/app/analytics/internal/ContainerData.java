/*
 * Immutable pair of a container id and its version string, set once in the constructor.
 */
package app.analytics.internal;

/**
 * A loaded container.
 */
public final class ContainerData {
    public final String containerId;
    public final String version;

    public ContainerData(String containerId, String version) {
        this.containerId = containerId;
        this.version = version;
    }
}
