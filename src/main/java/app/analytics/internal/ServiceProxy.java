/*
 * Client side of the TagManagerService binder interface. Each method writes its arguments into a
 * request parcel and sends it under a transaction code that TagManagerServiceStub decodes.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends ServiceProxyBase implements TagManagerService {
    public ServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.tagmanager.internal.ITagManagerService");
    }

    @Override
    public final void resetService() {
        sendRequest(102, obtainRequest());
    }

    @Override
    public final void sendEvent(String name, Bundle params, String origin, long timestamp, boolean enabled) {
        Parcel data = obtainRequest();
        data.writeString(name);
        ParcelUtils.writeBundle(data, params);
        data.writeString(origin);
        data.writeLong(timestamp);
        data.writeInt(enabled ? 1 : 0);
        sendRequest(101, data);
    }

    @Override
    public final void clearContainers() {
        sendRequest(3, obtainRequest());
    }

    @Override
    public final void loadContainer(String containerId, String version, String path, LoadContainerCallback callback) {
        Parcel data = obtainRequest();
        data.writeString(containerId);
        data.writeString(version);
        data.writeString(path);
        ParcelUtils.writeStrongInterface(data, callback);
        sendRequest(2, data);
    }
}
