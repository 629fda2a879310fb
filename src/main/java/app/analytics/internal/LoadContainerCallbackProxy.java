/*
 * Forwards a container-load result to another process as binder transaction 1, carrying a success
 * flag and the container id.
 */
package app.analytics.internal;

import android.os.IBinder;
import android.os.Parcel;

/**
 * A LoadContainerCallback in another process.
 */
public final class LoadContainerCallbackProxy extends ServiceProxyBase implements LoadContainerCallback {

    public LoadContainerCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.tagmanager.internal.ITagManagerLoadContainerCallback");
    }

    @Override
    public void onContainerLoaded(boolean success, String containerId) {
        Parcel data = obtainRequest();
        // The boolean is sent as an int, 1 or 0, ahead of the id, so the receiving side must read
        // them in this order.
        data.writeInt(success ? 1 : 0);
        data.writeString(containerId);
        sendRequest(1, data);
    }
}
