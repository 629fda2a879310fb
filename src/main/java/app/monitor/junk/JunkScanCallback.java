/*
 * Marker that lets CleanerManager's scan task reach its manager again: onPostExecute casts the
 * marker to this type and reads scanner.
 */
package app.monitor.junk;

import com.dranolin.phonekeeper.services.ForegroundService;

import lib.app.main.service.cleaner.CleanerManager;

public final class JunkScanCallback implements ForegroundService.ServiceMarker {
    public JunkScanCallback(CleanerManager scanner) {
        super();
        this.scanner = scanner;
    }
    public final CleanerManager scanner;
}
