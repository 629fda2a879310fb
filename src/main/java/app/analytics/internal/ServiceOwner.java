/*
 * Receives the platform's bind callbacks and moves their work onto the controller's executor,
 * wrapping the binder in a ConnectionInfo on connect and passing the component name on disconnect.
 */
package app.analytics.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The service connection; connects and disconnects on the controller's worker thread.
 */
public final class ServiceOwner implements ServiceConnection {
    public final ServiceController controller;

    public ServiceOwner(ServiceController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // These callbacks arrive on the main thread, so posting keeps the connect work off it; the
        // task runs later, not inside this call.
        controller.executor.execute(new ConnectRetryTask(this, new ConnectionInfo(service)));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        controller.executor.execute(new ServiceDisconnectTask(this, name));
    }
}
