package measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Hears that the platform has trigger uris and has them uploaded; the manifest declares it too,
// where it has no core and ignores broadcasts.
public class TriggerReceiver extends BroadcastReceiver {
    final MeasurementCore owner;

    // kind 0 (the only one): trigger uris.
    public TriggerReceiver(int kind, MeasurementCore owner) {
        this.owner = owner;
    }

    public TriggerReceiver() {
        this(0, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner != null) {
            new TriggerUploadTask(owner.analytics, 0).run();
        }
    }
}
