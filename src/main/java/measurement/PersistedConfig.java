/*
 * Keeps measurement state in a private preferences file opened by onInitialize, which the typed
 * preferences and other members reach through prefs(). Because prefs() requires the worker thread
 * and a finished initialize, any read or write made earlier or from another thread fails its state
 * check. Consent is kept as an encoded settings string plus a source number. Consent updates are
 * kept as one semicolon-separated string, parsed into a list and then reduced to the newest
 * timestamp per id. Writes use apply, so they are saved to disk asynchronously.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

// The measurement preferences: consent, ids, times and flags that outlive the process.
public class PersistedConfig extends CoreComponent {
    public SharedPreferences preferences;
    public final StringPref appInstanceId = new StringPref(this::prefs, "app_instance_id");
    public final StringPref rollouts = new StringPref(this::prefs, "rollouts");
    public final StringPref allowAdsPref = new StringPref(this::prefs, "allow_personalized_ads");
    public final StringPref defaultParams = new StringPref(this::prefs, "default_event_parameters");
    public final LongPref firstOpenTime = new LongPref(this::prefs, "first_open_time");
    public final LongPref sessionId = new LongPref(this::prefs, "session_id");
    public final LongPref lastSessionTime = new LongPref(this::prefs, "last_session_time");
    public final Flag initFlag = new Flag("init_flag");

    public PersistedConfig(MeasurementCore core) {
        super(core);
    }

    @Override
    public void onInitialize() {
        // The file is opened once here; prefs() hands back this same instance.
        preferences = context().getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences prefs() {
        // Both checks run before every access, so a preference used off the worker or before
        // initialize throws instead of reading a null field.
        checkOnWorker();
        checkInitialized();
        return preferences;
    }

    // The app's default preferences, where consent tools write TCF values.
    public SharedPreferences defaultPrefs() {
        return context().getSharedPreferences(context().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // Nothing stored reads as source 100, the lowest precedence.
    public ConsentState consent() {
        return new ConsentState(ConsentState.decode(prefs().getString("consent_settings", null)),
                prefs().getInt("consent_source", 100));
    }

    public List<ConsentUpdate> consentUpdates() {
        List<ConsentUpdate> updates = new ArrayList<>();
        // With nothing stored the default is an empty string, which TextUtils.split turns into no
        // parts, so the list is empty.
        String stored = prefs().getString("consent_updates", "");
        for (String update : TextUtils.split(stored, ";")) {
            updates.add(ConsentUpdate.parse(update));
        }
        return updates;
    }

    // The latest stored timestamp per update id.
    public SparseArray<Long> consentTimestamps() {
        SparseArray<Long> timestamps = new SparseArray<>();
        for (ConsentUpdate update : consentUpdates()) {
            // Ids not yet seen read as 0, so a timestamp of 0 or less is never kept; updates (id
            // 1, 500) then (id 1, 300) leave 500.
            if (timestamps.get(update.id, 0L) < update.timestamp) {
                timestamps.put(update.id, update.timestamp);
            }
        }
        return timestamps;
    }

    // A session expires 30 minutes after its last activity.
    public boolean isSessionExpired(long now) {
        // Example: last activity at 0 and now 1,800,001 ms is expired, while exactly 1,800,000 ms
        // is not.
        return now - lastSessionTime.get() > 1800000L;
    }

    public void setDeferredCollection(boolean deferred) {
        prefs().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    // A boolean kept under one preference key.
    public final class Flag {
        final String key;

        Flag(String key) {
            this.key = key;
        }

        public void set(boolean value) {
            // Writes go through prefs(), so they carry the same worker and initialize checks.
            prefs().edit().putBoolean(key, value).apply();
        }
    }
}
