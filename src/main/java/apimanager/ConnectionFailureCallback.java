/*
 * Holds at most one pending connection failure in an atomic reference; cancelling the error dialog
 * reports that failure to the ApiManager with status 13.
 */
package apimanager;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import availability.AvailabilityChecker;
import availability.ConnectionStatus;

// Resolves connection failures while its activity is started (TaskRunnable kind 10).
public class ConnectionFailureCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    public boolean started;
    public final AtomicReference<FailedConnection> pendingFailure = new AtomicReference<>();
    public final ApiManager manager;
    public final AvailabilityChecker availability;

    public ConnectionFailureCallback(LifecycleHost host, ApiManager manager, AvailabilityChecker availability) {
        super(host);
        this.manager = manager;
        this.availability = availability;
    }

    // A cancelled error dialog fails the pending connection with status 13.
    @Override
    public void onCancel(DialogInterface dialog) {
        // getAndSet(null) takes the failure and clears it in one step, so a repeated cancel finds
        // null and reports nothing.
        FailedConnection failure = pendingFailure.getAndSet(null);
        if (failure != null) {
            // reportFailure fails every handler whose clientId equals the failure's id.
            manager.reportFailure(new ConnectionStatus(13), failure.clientId);
        }
    }
}
