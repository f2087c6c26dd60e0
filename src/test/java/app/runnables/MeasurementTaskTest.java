/*
 * Tests how TaskRunnable dispatch kinds drive a measurement core under Robolectric. It checks what
 * each kind writes to the shared preferences, logs under the FA tag, registers, binds or records
 * on the service binder. Each test builds a core through a bound AppMeasurementDynamiteService. It
 * then posts TaskRunnables to the core's scheduler and blocks until each one finishes. Kind 12
 * initialises the core, and most tests start with it. The other kinds cover delayed tasks, consent
 * updates, instance-id changes, session ids, DMA consent, the event interceptor, screen reporting,
 * disconnects and the upload manager.
 */
package app.runnables;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;

import com.google.android.gms.internal.measurement.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;
import java.util.concurrent.*;

import measurement.*;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTaskTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every core in a test shares this one Application, so preferences written by an earlier core
     * are still present when a later core starts.
     */
    final SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
    AppMeasurementDynamiteService service;
    ServiceBinder binder;
    /**
     * Runs after app and prefs are initialised, because newCore binds against app; it also fills
     * service and binder, which have no initialisers of their own that could overwrite them.
     */
    MeasurementCore core = newCore();

    MeasurementCore newCore() {
        service = Robolectric.setupService(AppMeasurementDynamiteService.class);
        // The binder returned for a null intent is the in-process ServiceBinder, whose calls list
        // later shows which remote methods the core invoked.
        binder = (ServiceBinder) service.onBind(null);
        // Routes every bindService made through the shadowed app to that same binder, so the
        // core's own service connections end up in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(null, binder);
        // Gives initialisation an app id to store as gmp_app_id; launchBundle clears it to start
        // without one.
        service.core.customAppId = "1:1:android:a";
        return service.core;
    }

    void run(Object primary, int kind, Object secondary) throws Exception {
        onWorker(new TaskRunnable(primary, kind, secondary));
    }

    void onWorker(Runnable r) throws Exception {
        // Wrapping the runnable in a FutureTask lets the test thread wait for it and see anything
        // it threw.
        FutureTask<Void> done = new FutureTask<>(r, null);
        core.scheduler.post(done);
        try {
            // Waits at most ten seconds; a task that hangs fails the test with a TimeoutException
            // instead of blocking forever.
            done.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the task's own exception so assertThrows sees, for example, the
            // IllegalStateException; causes that are not Exceptions stay inside the
            // ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    void start() throws Exception {
        // Kind 12 with the core and fresh InitParams performs initialisation on the worker.
        run(core, 12, new InitParams());
        // Drains whatever initialisation posted to the main looper before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void startUp() throws Exception {
        start();
        // A fresh start with no stored consent writes these defaults; storedConsentWins shows that
        // a stored source replaces them.
        assertEquals(-10, prefs.getInt("consent_source", 0));
        assertEquals("11-", prefs.getString("consent_settings", null));
        assertEquals(core.startTime, prefs.getLong("first_open_time", 0));
        assertFalse(prefs.getBoolean("deferred_analytics_collection", true));
        assertEquals("1:1:android:a", prefs.getString("gmp_app_id", null));
        assertTrue(prefs.getBoolean("init_flag", false));
        assertEquals("-1;", prefs.getString("stored_tcf_param", null));
        // Writing a TCF purpose string to the default preferences file should update
        // stored_tcf_param from "-1;" to "-1;1".
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("IABTCF_PurposeConsents", "1").commit();
        // The empty worker task lets that update be processed before the assert reads it back.
        onWorker(() -> {});
        assertEquals("-1;1", prefs.getString("stored_tcf_param", null));
        assertFalse(logged("Not all components initialized"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof TriggerReceiver));
        // A second kind-12 run on an already-started core fails. onWorker rethrows the failure
        // unwrapped.
        Exception e = assertThrows(IllegalStateException.class, this::start);
        assertEquals("Can't initialize twice", e.getMessage());

        // A later start keeps both; a count mismatch is only logged.
        long firstOpen = core.startTime;
        // Presetting the deferred flag to true shows that a later start leaves it true instead of
        // writing false.
        prefs.edit().putBoolean("deferred_analytics_collection", true).commit();
        core = newCore();
        // Raising the expected component count above what initialises produces the mismatch log
        // without stopping the start.
        core.expectedComponents++;
        start();
        assertEquals(firstOpen, prefs.getLong("first_open_time", 0));
        assertTrue(prefs.getBoolean("deferred_analytics_collection", false));
        assertTrue(logged("Not all components initialized"));
    }

    @Test
    public void appIdChange() throws Exception {
        // A stored gmp_app_id that differs from the core's id, along with unrelated keys and an
        // instance id, sets up the reset case.
        prefs.edit().putString("gmp_app_id", "old").putString("x", "y").putBoolean("measurement_enabled", true)
                .putString("app_instance_id", "i").putLong("first_open_time", 5).commit();
        // Creating the local database file lets the test show that an app-id change deletes it.
        app.openOrCreateDatabase("google_app_measurement_local.db", 0, null).close();
        start();
        assertEquals("1:1:android:a", prefs.getString("gmp_app_id", null));
        // measurement_enabled survives the reset while x and app_instance_id are removed, and
        // first_open_time is rewritten to this core's start time.
        assertTrue(prefs.getBoolean("measurement_enabled", false));
        assertNull(prefs.getString("app_instance_id", null));
        assertFalse(prefs.contains("x"));
        assertEquals(core.startTime, prefs.getLong("first_open_time", 0));
        assertFalse(app.getDatabasePath("google_app_measurement_local.db").exists());
    }

    @Test
    public void storedConsentWins() throws Exception {
        // Source -20 and settings "00" are stored before start, with a matching app id.
        prefs.edit().putInt("consent_source", -20).putString("consent_settings", "00")
                .putString("app_instance_id", "i").putString("gmp_app_id", "1:1:android:a").commit();
        start();
        // The stored source is kept instead of the default -10. The instance id is cleared even
        // though the app id did not change.
        assertEquals(-20, prefs.getInt("consent_source", 0));
        assertNull(prefs.getString("app_instance_id", null));
    }

    @Test
    public void uploadingNotPossible() throws Exception {
        // Replacing every requested permission with "none" makes the INTERNET and
        // ACCESS_NETWORK_STATE checks fail.
        Arrays.fill(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions, "none");
        for (Class<?> c : new Class<?>[]{TriggerReceiver.class, AppMeasurementDynamiteService.class}) {
            // State 2 is COMPONENT_ENABLED_STATE_DISABLED, so both the receiver and the service
            // report as not enabled.
            app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, c), 2, 0);
        }
        start();
        for (String s : new String[]{"missing INTERNET", "ACCESS_NETWORK_STATE", "Receiver not", "Service not", "Uploading is not possible"}) {
            assertTrue(s, logged(s));
        }
        // With upload impossible, no app id is stored, but init_flag is still set.
        assertNull(prefs.getString("gmp_app_id", null));
        assertTrue(prefs.getBoolean("init_flag", false));
    }

    @Test
    public void launchBundle() throws Exception {
        InitParams p = new InitParams();
        // Launch parameters carry a consent bundle. ad_user_data is granted, and
        // ad_personalization is denied and then granted on two fresh cores.
        p.launchParams = new LaunchParams();
        Bundle b = p.launchParams.bundle = new Bundle();
        b.putString("ad_user_data", "granted");
        for (String ads : new String[]{"denied", "granted"}) {
            b.putString("ad_personalization", ads);
            core = newCore();
            // Without a custom app id, these starts must take consent from the launch bundle.
            core.customAppId = null;
            run(core, 12, p);
        }
        assertEquals("30;--1;;", prefs.getString("dma_consent_settings", null));
        // These are the values left after both runs; the second run, with personalization granted,
        // did not change allow_personalized_ads from "false".
        assertEquals("false", prefs.getString("allow_personalized_ads", null));
    }

    @Test
    public void delayedTask() throws Exception {
        List<Thread> runs = new ArrayList<>();
        DelayedTask task = new DelayedTask() {
            public void execute() {
                runs.add(Thread.currentThread());
            }
        };
        // A non-zero scheduledTime makes kind 11 treat the task as pending.
        task.scheduledTime = 5;
        start();
        TaskRunnable r = new TaskRunnable(task, 11, core.analytics);
        // Running on the test thread only hands the task over; the first onWorker afterwards shows
        // it executed on another thread and reset scheduledTime to 0.
        r.run();
        onWorker(() -> { });
        assertNotSame(Thread.currentThread(), runs.get(0));
        assertEquals(0, task.scheduledTime);
        // With scheduledTime now 0, a second run on the worker does not execute the task again.
        onWorker(r);
        assertEquals(1, runs.size());
    }

    @Test
    public void consentUpdates() throws Exception {
        start();
        // The stored history starts with source 1 at time 100.
        prefs.edit().putString("consent_updates", "1:100").commit();
        // Of the three updates, 1:50 is not added, while 1:200 and 2:10 are appended after the
        // existing entry.
        run(Arrays.asList(new ConsentUpdate(1, 50), new ConsentUpdate(1, 200), new ConsentUpdate(2, 10)), 14, core.analytics);
        assertEquals("1:100;1:200;2:10", prefs.getString("consent_updates", null));
    }

    @Test
    public void idChange() throws Exception {
        start();
        prefs.edit().putString("app_instance_id", "i").commit();
        run("a", 15, core.analytics);
        // Repeating the same id leaves the stored instance id alone.
        run("a", 15, core.analytics);
        assertEquals("i", prefs.getString("app_instance_id", null));
        // A different id clears app_instance_id and becomes lastId.
        run("b", 15, core.analytics);
        assertNull(prefs.getString("app_instance_id", null));
        assertEquals("b", core.appMetadata.lastId);
    }

    @Test
    public void sessionId() throws Exception {
        start();
        List<Bundle> sent = new ArrayList<>();
        BundleReceiver to = sent::add;
        long now = System.currentTimeMillis();
        // A non-zero session id with a last session time of now is the one case that sends a
        // bundle.
        prefs.edit().putLong("session_id", 7).putLong("last_session_time", now).commit();
        run(core.analytics, 16, to);
        // A zero session id, a zero last_session_time, and consent_settings "10" each send a null
        // bundle instead.
        prefs.edit().putLong("session_id", 0).commit();
        run(core.analytics, 16, to);
        prefs.edit().putLong("session_id", 7).putLong("last_session_time", 0).commit();
        run(core.analytics, 16, to);
        prefs.edit().putLong("last_session_time", now).putString("consent_settings", "10").commit();
        run(core.analytics, 16, to);
        assertEquals(7, sent.remove(0).getLong("r"));
        assertEquals(Arrays.asList(null, null, null), sent);
        // A receiver that throws RemoteException is caught and logged rather than propagated.
        run(core.analytics, 16, (BundleReceiver) b -> { throw new RemoteException(); });
        assertTrue(logged("getSessionId failed"));
    }

    @Test
    public void measurementEnabled() throws Exception {
        start();
        run(core.analytics, 17, false);
        assertFalse(prefs.getBoolean("measurement_enabled", true));
    }

    @Test
    public void dmaConsent() throws Exception {
        start();
        // Source 20 is stored first. Source 40 is then rejected as lower precedence, so
        // dma.serialized stays.
        DmaConsent dma = new DmaConsent(true, 20, null, null);
        run(core.analytics, 18, dma);
        run(core.analytics, 18, new DmaConsent(false, 40, null, null));
        assertEquals(dma.serialized, prefs.getString("dma_consent_settings", null));
        assertTrue(logged("Lower precedence consent source ignored"));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing the Google Play services package at version 2000 lets the next DMA update
        // reach the binder.
        gms.versionCode = 2000;
        shadowOf(app.getPackageManager()).installPackage(gms);
        run(core.analytics, 18, dma);
        // Exactly one setDmaConsent call carries this app id, and the last started service targets
        // that package.
        assertEquals(1, Collections.frequency(binder.calls, "setDmaConsent 1:1:android:a"));
        assertEquals(gms.packageName, shadowOf(app).getAllStartedServices().stream().reduce((x, y) -> y).get().getPackage());
    }

    @Test
    public void eventInterceptor() throws Exception {
        EventInterceptor a = new EventInterceptor() { }, b = new EventInterceptor() { };
        run(service, 19, a);
        // Setting the same interceptor again is accepted, while a different one throws until null
        // clears the slot.
        run(service, 19, a);
        assertThrows(IllegalStateException.class, () -> run(service, 19, b));
        run(service, 19, null);
        run(service, 19, b);
        assertSame(b, core.analytics.eventInterceptor);
    }

    @Test
    public void currentScreen() throws Exception {
        start();
        ServiceClient client = core.serviceClient;
        run(client, 20, new ScreenInfo(3, "n", "c"));
        run(client, 20, null);
        String pkg = " " + app.getPackageName();
        // A null screen is sent as index 0 with null name and class; both calls carry the app's
        // package name.
        assertTrue(binder.calls.containsAll(Arrays.asList("setCurrentScreen 3 n c" + pkg, "setCurrentScreen 0 null null" + pkg)));
        // A service whose every call throws RemoteException produces the first failure log.
        client.service = mock(RemoteMeasurementService.class, i -> { throw new RemoteException(); });
        run(client, 20, null);
        assertTrue(logged("Failed to send current screen to the service"));
        // After resetConnection the same failure produces the second, differently worded log.
        onWorker(client::resetConnection);
        run(client, 20, null);
        assertTrue(logged("Failed to send current screen to service"));
    }

    @Test
    public void disconnect() throws Exception {
        start();
        ServiceClient client = core.serviceClient;
        onWorker(client::resetConnection);
        // Reattaches the binder directly so the handler has a live service to drop.
        client.service = binder;
        int bound = shadowOf(app).getBoundServiceConnections().size();
        ServiceConnectionHandler handler = new ServiceConnectionHandler(client);
        run(handler, 21, null);
        // Two kind-21 runs leave the service null and add a single new bound connection.
        run(handler, 21, null);
        assertNull(client.service);
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void uploadManager() throws Exception {
        start();
        UploadManager manager = binder.uploadManager;
        // The first kind-23 run creates the tables and records first_start_time.
        run(manager, 23, null);
        SQLiteDatabase db = manager.database.getDatabase();
        long now = System.currentTimeMillis();
        // The first row is 2592060000 ms old, which is 30 days plus one minute; the second row is
        // current.
        db.execSQL("INSERT INTO trigger_uris (timestamp_millis) VALUES (?), (?)", new Object[]{now - 2592060000L, now});
        // This queue row is 2419260000 ms old, which is 28 days plus one minute.
        db.execSQL("INSERT INTO queue (create_time) VALUES (?)", new Object[]{now - 2419260000L});
        // Registers "app" so that conditional properties for it are accepted and those for "x" are
        // skipped.
        db.execSQL("INSERT INTO apps VALUES (?)", new Object[]{"app"});
        SharedPreferences up = app.getSharedPreferences("com.google.android.gms.measurement.upload", 0);
        long firstStart = up.getLong("first_start_time", 0);
        assertTrue(firstStart > 0);

        run(manager, 23, null);
        // The second run deletes the old trigger row and the queue row, keeps first_start_time and
        // leaves the upload state marked uploading.
        assertEquals(1, count(manager, "trigger_uris"));
        assertEquals(0, count(manager, "queue"));
        assertEquals(firstStart, up.getLong("first_start_time", 0));
        assertTrue(manager.uploadState.uploading);

        // 22: queued runnables run in order
        List<Integer> order = new ArrayList<>();
        // Kind 22 runs a runnable on the manager; posting two in turn shows they execute in order.
        onWorker(new TaskRunnable(manager, () -> order.add(1)));
        onWorker(new TaskRunnable(manager, () -> order.add(2)));
        assertEquals(Arrays.asList(1, 2), order);

        // 13: saved, then deleted when it has no value; unknown apps are skipped
        run(binder, 13, new ConditionalProperty("app", "o", "p", "v"));
        run(binder, 13, new ConditionalProperty("x", "o", "p", "v"));
        assertEquals(1, count(manager, "conditional_properties"));
        // Resending the property with a null value deletes its saved row.
        run(binder, 13, new ConditionalProperty("app", "o", "p", null));
        assertEquals(0, count(manager, "conditional_properties"));
    }

    static long count(UploadManager m, String table) {
        // Counts rows in the manager's live database, so results reflect what earlier runs
        // committed.
        return android.database.DatabaseUtils.queryNumEntries(m.database.getDatabase(), table);
    }
}
