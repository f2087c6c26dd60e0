package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

import wrappers.PackageWrapper;

// The measurement runtime: holds every component and the state they share.
public class MeasurementCore {
    public final Context context;
    public final long startTime = System.currentTimeMillis();
    public final AtomicInteger initializedComponents = new AtomicInteger();
    public int expectedComponents;
    public boolean initialized;
    public String customAppId;
    public final Scheduler scheduler = new Scheduler();
    public final MeasurementLogger logger = new MeasurementLogger();
    public final AppConfig config;
    public final MeasurementUtils utils;
    public final PersistedConfig persisted;
    public final AnalyticsEngine analytics;
    public final SessionTracker sessionTracker;
    public EventTracker eventTracker;
    public AppMetadata appMetadata;
    public LocalStore localStore;
    public ServiceClient serviceClient;

    // utils and persisted are initialized by start-up; the others here at once.
    public MeasurementCore(Context context) {
        this.context = context;
        config = new AppConfig(context);
        utils = new MeasurementUtils(this);
        persisted = new PersistedConfig(this);
        analytics = new AnalyticsEngine(this);
        analytics.initialize();
        sessionTracker = new SessionTracker(this);
        sessionTracker.initialize();
    }

    public static void ensureComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureInitialized(ScionComponent component) {
        ensureComponent(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public static void ensureStarted(CoreComponent component) {
        ensureInitialized(component);
    }

    public AppMetadata getAppMetadata() {
        ensureComponent(appMetadata);
        return appMetadata;
    }

    public ServiceClient getServiceClient() {
        ensureComponent(serviceClient);
        return serviceClient;
    }

    // Uploading needs both network permissions and, outside instant apps, the app's receiver and service.
    public boolean isUploadingPossible() {
        return utils.hasPermission("android.permission.INTERNET")
                && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && (PackageWrapper.of(context).isInstantApp() || config.skipsServiceChecks()
                        || (MeasurementUtils.isReceiverEnabled(context) && MeasurementUtils.isServiceEnabled(context)));
    }

    // A stored measurement_enabled wins; otherwise collection is on unless the manifest deactivates it.
    public boolean isEnabled() {
        SharedPreferences prefs = persisted.prefs();
        if (prefs.contains("measurement_enabled")) {
            return prefs.getBoolean("measurement_enabled", true);
        }
        return !Boolean.TRUE.equals(config.readBoolean("firebase_analytics_collection_deactivated"));
    }

    // The ids are read from app metadata, which must have been initialized.
    public void verifyAppId() {
        ensureInitialized(appMetadata);
    }
}
