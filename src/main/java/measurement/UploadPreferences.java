/*
 * Opens the upload side's private preferences file when initialized. firstStartTime reads the
 * field through a lambda on every call, so it works only after onInitialize has set it.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

// The upload side's preferences.
public class UploadPreferences extends UploadComponent {
    SharedPreferences prefs;
    public final LongPref firstStartTime = new LongPref(() -> prefs, "first_start_time");

    public UploadPreferences(UploadManager manager) {
        super(manager);
    }

    @Override
    public void onInitialize() {
        prefs = context().getSharedPreferences("com.google.android.gms.measurement.upload", Context.MODE_PRIVATE);
    }
}
