package app.monitor.junk;

/**
 * Has no methods; JunkScanner implements it.
 */
public interface JunkScanListener {
}
