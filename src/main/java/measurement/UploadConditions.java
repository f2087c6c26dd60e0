/*
 * Asks ConnectivityManager for the active network on every call; no network, or one that is not
 * connected, reads as offline.
 */
package measurement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Whether the device can upload now.
public class UploadConditions extends UploadComponent {
    public UploadConditions(UploadManager manager) {
        super(manager);
    }

    public boolean isConnected() {
        NetworkInfo network = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
