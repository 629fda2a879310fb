/*
 * Marker type for CleanerManager's host, which every use casts to ForegroundService.
 */
package app.monitor.junk;

public interface ServiceHost {
}
