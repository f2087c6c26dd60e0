/*
 * Waits for a package broadcast that names the services package, then calls onUpdateFinished on
 * its callback and unregisters itself.
 */
package apimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.measurement.ValuePair;

import availability.PlayServicesState;

// Tells its callback once the services package is installed, then unregisters.
public class PackageAddedReceiver extends BroadcastReceiver {
    public final ValuePair callback;
    // Set while registered.
    public Context context;

    public PackageAddedReceiver(ValuePair callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For a URI like package:<name>, the scheme-specific part is the bare name; intents with
        // no data are ignored.
        if (data != null && PlayServicesState.PACKAGE.equals(data.getSchemeSpecificPart())) {
            callback.onUpdateFinished();
            unregister();
        }
    }

    /**
     * Synchronized; when context is null, before registering or after an earlier call, only the
     * field is cleared.
     */
    public synchronized void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
        context = null;
    }
}
