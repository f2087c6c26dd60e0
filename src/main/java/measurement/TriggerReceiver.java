package measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Hears that the platform has trigger uris (kind 0) and has them uploaded; the manifest
// declares it too, where it has no core and ignores broadcasts.
public class TriggerReceiver extends BroadcastReceiver {
    final int kind;
    final MeasurementCore owner;

    public TriggerReceiver(int kind, MeasurementCore owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public TriggerReceiver() {
        this(0, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner != null && kind == 0 && "com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(intent.getAction())) {
            new TriggerUploadTask(owner.analytics, 0).run();
        }
    }
}
