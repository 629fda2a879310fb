package app.monitor.junk;

/**
 * Has no methods; CleanerManager implements it.
 */
public interface JunkScanListener {
}
