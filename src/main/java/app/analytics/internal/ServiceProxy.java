package app.analytics.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Codes and field order must match TagManagerServiceStub.dispatchTransaction.
 */
public final class ServiceProxy extends ServiceProxyBase implements TagManagerService {
    public ServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.tagmanager.internal.ITagManagerService");
    }

    @Override // app.analytics.internal.TagManagerService
    public final void resetService() {
        sendRequest(102, obtainRequest());
    }

    @Override // app.analytics.internal.TagManagerService
    public final void sendEvent(String str, Bundle bundle, String str2, long time, boolean flag) {
        Parcel data = obtainRequest();
        data.writeString(str);
        ParcelUtils.writeBundle(data, bundle);
        data.writeString(str2);
        data.writeLong(time);
        // The boolean is sent as an int, 1 or 0.
        data.writeInt(flag ? 1 : 0);
        sendRequest(101, data);
    }

    @Override // app.analytics.internal.TagManagerService
    public final void clearContainers() {
        sendRequest(3, obtainRequest());
    }

    @Override // app.analytics.internal.TagManagerService
    public final void loadContainer(String str, String str2, String str3, LoadContainerCallback loadContainerCallback) {
        Parcel data = obtainRequest();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        ParcelUtils.writeStrongInterface(data, loadContainerCallback);
        sendRequest(2, data);
    }
}
