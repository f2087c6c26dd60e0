package measurement;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import availability.PlayServicesState;
import dispatch.ServiceTask;

// The client of the measurement service: binds it, and runs calls there, queued until it connects.
public class ServiceClient extends CoreComponent {
    public RemoteMeasurementService service;
    public long lastCallTime;
    final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    final List<Runnable> pending = new ArrayList<>();
    boolean bound;

    public ServiceClient(MeasurementCore core) {
        super(core);
    }

    // Calls send the app id only (callers ask for no instance id).
    public AppData buildAppData(boolean withInstanceId) {
        return new AppData(getAppMetadata().gmpAppId());
    }

    public void runOnService(Runnable task) {
        checkOnWorker();
        if (service != null) {
            task.run();
            return;
        }
        pending.add(task);
        reconnect();
    }

    // The device's service is used when it is installed, else the app's own.
    public boolean usesRemoteService() {
        return utils().serviceVersion() > 0;
    }

    // A binding that is kept reconnects by itself, so only an unbound client binds again.
    public void reconnect() {
        checkOnWorker();
        if (service != null || bound) {
            return;
        }
        Intent intent = usesRemoteService()
                ? new Intent("com.google.android.gms.measurement.START").setPackage(PlayServicesState.PACKAGE)
                : new Intent(context(), AppMeasurementDynamiteService.class);
        bound = context().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void resetConnection() {
        checkOnWorker();
        if (bound) {
            context().unbindService(connection);
        }
        bound = false;
        service = null;
    }

    // Calls still waiting stay queued for the new connection.
    public void restart(boolean clearPending) {
        resetConnection();
        reconnect();
    }

    public void recordServiceCall() {
        lastCallTime = clock().currentTimeMillis();
    }

    public void fetchAppInstanceId(AtomicReference<String> result) {
        runOnService(new ServiceTask(this, result, buildAppData(false), 0));
    }

    // On the worker, when the binding delivers a service: the waiting calls run.
    void onConnected(RemoteMeasurementService connected) {
        service = connected;
        if (service != null) {
            for (Runnable task : pending) {
                task.run();
            }
            pending.clear();
        }
    }
}
