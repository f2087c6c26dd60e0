package measurement;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.PrefChangeListener;

import java.util.EnumMap;
import java.util.List;

import app.runnables.TaskRunnable;
import session.SessionProvider;

// The app-facing analytics component: consent, user properties, collection and TCF values.
public class AnalyticsEngine extends CoreComponent {
    public final EventTracker tracker;
    public PrefChangeListener prefListener;
    public TcfRunnable tcfRunnable;
    public EventInterceptor eventInterceptor;
    public ConsentState consent;
    public String cachedAppInstanceId;
    List<ConsentUpdate> pendingUpdates;

    public AnalyticsEngine(MeasurementCore core) {
        super(core);
        tracker = new EventTracker(core);
        tracker.initialize();
    }

    public SessionProvider getSessionProvider() {
        return mc().sessionTracker;
    }

    // With merge, types the state leaves unset keep their stored value; otherwise the state replaces all.
    public void setConsent(ConsentState state, long time, boolean merge) {
        checkOnWorker();
        EnumMap<ConsentType, ConsentValue> values = merge ? persisted().consent().values : new EnumMap<>(ConsentType.class);
        state.values.forEach((type, value) -> {
            if (!merge || value != ConsentValue.UNINITIALIZED) {
                values.put(type, value);
            }
        });
        persisted().prefs().edit().putString("consent_settings", ConsentState.encode(values))
                .putInt("consent_source", state.source).putLong("consent_time", time).apply();
    }

    public void applyConsent(ConsentState state) {
        checkOnWorker();
        consent = state;
        logger().verbose.log(state, "Applying consent");
    }

    // now runs the update here on the worker; otherwise it is queued there.
    public void setDmaConsent(DmaConsent dma, boolean now) {
        Runnable update = new TaskRunnable(this, 18, dma);
        if (now) {
            update.run();
        } else {
            scheduler().post(update);
        }
    }

    // allow_personalized_ads is kept where start-up looks for a stored choice.
    public void setUserProperty(String origin, String name, String value, boolean fromApp, long timestamp) {
        checkOnWorker();
        if ("allow_personalized_ads".equals(name)) {
            persisted().allowAdsPref.set(value);
        }
        logger().verbose.log(origin, name, value, "Setting user property");
    }

    // A consent tool changed a TCF value: the stored copy is refreshed on the worker.
    public void onTcfChanged(String key) {
        if (key != null && key.startsWith("IABTCF_")) {
            scheduler().post(tcfRunnable);
        }
    }

    public void updateTcf() {
        checkOnWorker();
        SharedPreferences tcf = persisted().defaultPrefs();
        String params = tcf.getInt("IABTCF_gdprApplies", -1) + ";" + tcf.getString("IABTCF_PurposeConsents", "");
        if (!params.equals(persisted().prefs().getString("stored_tcf_param", null))) {
            persisted().prefs().edit().putString("stored_tcf_param", params).apply();
            logger().debug.log(params, "TCF params changed");
        }
    }

    public void setCachedAppInstanceId(String id) {
        cachedAppInstanceId = id;
    }

    // Collected data goes to the service, so it is connected.
    public void onCollectionEnabled() {
        checkOnWorker();
        getServiceClient().reconnect();
    }

    // With apply, turning collection on takes effect at once.
    public void setMeasurementEnabled(Boolean enabled, boolean apply) {
        checkOnWorker();
        SharedPreferences.Editor editor = persisted().prefs().edit();
        if (enabled == null) {
            editor.remove("measurement_enabled");
        } else {
            editor.putBoolean("measurement_enabled", enabled);
        }
        editor.apply();
        if (apply && mc().isEnabled()) {
            onCollectionEnabled();
        }
    }

    // Starts from the updates already stored.
    public List<ConsentUpdate> pendingConsentUpdates() {
        if (pendingUpdates == null) {
            pendingUpdates = persisted().consentUpdates();
        }
        return pendingUpdates;
    }

    public void persistConsentUpdates() {
        persisted().prefs().edit().putString("consent_updates", TextUtils.join(";", pendingConsentUpdates())).apply();
    }
}
