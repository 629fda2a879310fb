/*
 * Mutable holder for a single ContainerData reference, null until assigned.
 */
package app.analytics.internal;

public final class ContainerHolder {
    public ContainerData container;
}
