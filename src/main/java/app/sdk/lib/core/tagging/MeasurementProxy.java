package app.sdk.lib.core.tagging;

import android.os.RemoteException;

import java.util.Map;

/**
 * Gives the measurements an event is sent with.
 */
public interface MeasurementProxy {
    Map<String, Object> fetchMeasurements() throws RemoteException;
}
