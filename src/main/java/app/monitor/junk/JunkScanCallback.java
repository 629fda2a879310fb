package app.monitor.junk;

import com.dranolin.phonekeeper.services.ForegroundService;

/**
 * Carries the scanner back to JunkSizeScanTask.onPostExecute, which casts its marker to this
 * class.
 */
public final class JunkScanCallback implements ForegroundService.ServiceMarker {
    public JunkScanCallback(JunkScanner scanner) {
        super();
        this.scanner = scanner;
    }
    public final JunkScanner scanner;
}
