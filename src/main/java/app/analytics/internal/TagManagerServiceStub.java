/*
 * Service side of the TagManagerService binder interface. dispatchTransaction decodes each
 * incoming parcel by transaction code, reading arguments in the order ServiceProxy writes them,
 * and calls the matching service method. Handled codes get an empty success reply, while unknown
 * codes return false with nothing written. Codes 3 and 102 cast this object to
 * TagManagerServiceImpl, so only that subclass can handle them.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class TagManagerServiceStub extends ServiceStubBase implements TagManagerService {
    public static final int TRANSACTION_NONE = 0;

    public TagManagerServiceStub() {
        super("com.google.android.gms.tagmanager.internal.ITagManagerService");
    }

    // Reads the arguments for each transaction code and forwards the call.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            // Code 1 carries no callback binder, so the container loads with a null callback.
            case 1: {
                String containerId = data.readString();
                String version = data.readString();
                String path = data.readString();
                loadContainer(containerId, version, path, null);
                break;
            }
            case 2: {
                String containerId = data.readString();
                String version = data.readString();
                String path = data.readString();
                LoadContainerCallback callback = null;
                IBinder binder = data.readStrongBinder();
                // A binder in the same process yields its local LoadContainerCallback directly.
                // Otherwise calls go through a LoadContainerCallbackProxy, and a null binder
                // leaves the callback null.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerLoadContainerCallback");
                    callback = localInterface instanceof LoadContainerCallback ? (LoadContainerCallback) localInterface : new LoadContainerCallbackProxy(binder);
                }
                loadContainer(containerId, version, path, callback);
                break;
            }
            case 3:
                ((TagManagerServiceImpl) this).containers.clear();
                break;
            case 101: {
                String name = data.readString();
                Bundle params = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                String origin = data.readString();
                long timestamp = data.readLong();
                boolean enabled = data.readInt() != 0;
                sendEvent(name, params, origin, timestamp, enabled);
                break;
            }
            case 102: {
                TagManagerServiceImpl service = (TagManagerServiceImpl) this;
                // The reset is handed to the service executor, so dispatch does not wait for it to
                // run.
                service.executor.execute(new ServiceResetTask(service));
                break;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
