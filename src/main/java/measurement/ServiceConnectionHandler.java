package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.runnables.TaskRunnable;

// Hands binding events of the measurement service to its client on the worker.
public class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }

    // Only the app's own service gives a usable binder (its ServiceBinder); no remote proxy is built.
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        RemoteMeasurementService service = binder instanceof RemoteMeasurementService ? (RemoteMeasurementService) binder : null;
        client.scheduler().post(() -> client.onConnected(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.scheduler().post(new TaskRunnable(this, 21, name));
    }
}
