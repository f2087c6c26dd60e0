/*
 * Exercises CallbackDispatcher, which chooses its behaviour from an integer kind and a payload
 * object and exposes it through several callback-style entry points (accept, execute, reply, then,
 * attachCompleter, onComplete). Each test builds a dispatcher for one kind, calls one entry point
 * and checks the effect on the payload or on Robolectric-backed services such as SQLite,
 * JobScheduler, wake locks and the main looper. The attach helper replaces the shared completer
 * field c on every call, so assertions on c refer to the most recent attach. Capture requests
 * submitted by the control manager accumulate in sent in submission order.
 */
package app.runtime;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.lifecycle.MutableLiveData;
import app.cameraimpl.CaptureConfigBuilder;
import app.concurrent.ObservableFuture;
import app.futures.FutureCompleter;
import app.messaging.IntentCompletion;
import app.messaging.IntentRequest;
import app.metrics.ClientMetrics;
import app.pending.PendingTaskImpl;
import app.pending.TaskExecutionException;
import app.processing.SettableValue;
import app.processing.SurfaceOutputHandle;
import app.rpc.MessagingRpc;
import app.scheduling.UploadScheduler;
import app.scheduling.WorkRescheduler;
import app.scheduling.WorkScheduler;
import app.session.RepeatingRequestWaiter;
import app.storage.EventStore;
import app.task.RecorderState;
import app.camera.CompatInfo;
import com.google.android.gms.internal.measurement.ValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    /**
     * Application context shared by the event database, the job scheduler and the power manager
     * lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Later assertions index into this list by submission order: sent.get(0) is the precapture
     * request and sent.get(1) the AF cancel request.
     */
    private final List<CaptureConfigBuilder> sent = new ArrayList<>();
    /**
     * The direct executor makes the manager run its work synchronously on the test thread, and
     * sent::addAll routes every submitted request into sent.
     */
    private final CameraControlManager control = new CameraControlManager(Runnable::run, sent::addAll);
    private FutureCompleter c;

    /**
     * Creates a fresh completer, stores it in c, attaches it to a dispatcher of the given kind and
     * returns attachCompleter's result, which the tests treat as a descriptive tag.
     */
    private Object attach(int kind, Object payload) {
        c = new FutureCompleter();
        return new CallbackDispatcher(kind, payload).attachCompleter(c);
    }

    @Test
    public void accept() {
        RecorderState state = new RecorderState();
        CompatInfo info = new CompatInfo();
        // Kind 0 with a RecorderState payload is expected to store the exact CompatInfo instance
        // into state.compatInfo.
        new CallbackDispatcher(0, state).accept(info);
        assertSame(info, state.compatInfo);
    }

    @Test
    public void execute() {
        EventStore store = new EventStore(app, "e.db", new EventStore.Config(60_000L));
        SQLiteDatabase db = store.getDatabase();
        // now is derived from old rather than read again, so the two timestamps differ by exactly
        // 90 000 ms even if the clock moves between calls.
        long old = System.currentTimeMillis() - 90_000L, now = old + 90_000L;
        // Two events for backend a (one old, one current) and one old event for backend b.
        db.execSQL("INSERT INTO events (backend_name, priority, timestamp_ms) VALUES ('a',1,?),('a',1,?),('b',2,?)", new Object[] {old, now, old});
        // Per the later assertion, rows group by the first column and key by the second, so s1
        // holds {1: 5, 2: 3} and s2 holds {1: 7}.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('s1',1,5),('s1',2,3),('s2',1,7)");
        ClientMetrics m = (ClientMetrics) new CallbackDispatcher(17, store).execute();
        assertEquals(2, m.droppedEvents.size());
        assertEquals(3L, (long) m.droppedEvents.get("s1").get(2));
        // Kind 0 on a WorkRescheduler schedules one job for each of backends a and b; the first
        // job carries attemptNumber 1.
        new CallbackDispatcher(0, new WorkRescheduler(store, new WorkScheduler(app))).execute();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(2, jobs.size());
        assertEquals(1, jobs.get(0).getExtras().getInt("attemptNumber"));
        // Kind 15 returns the number of deleted rows: the two events stamped 90 seconds back are
        // removed and only the current one remains.
        assertEquals(2, new CallbackDispatcher(15, store).execute());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        // Kind 16 on an UploadScheduler empties the dropped-event table.
        new CallbackDispatcher(16, new UploadScheduler(store)).execute();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
    }

    @Test
    public void reply() throws Exception {
        boolean[] got = {false};
        // The outer dispatcher wraps an inner dispatcher whose payload is the KeyResponseCallback,
        // so reply must pass through both layers to reach the lambda.
        CallbackDispatcher d = new CallbackDispatcher(0, new CallbackDispatcher(0, (app.keyboard.KeyResponseCallback) h -> got[0] = h));
        d.reply(new JSONObject("{\"handled\":true}"));
        assertTrue(got[0]);
        d.reply(null);
        assertFalse(got[0]);
        // got is set to true first so the next assertion proves that a response without a handled
        // key writes false rather than leaving the value alone.
        got[0] = true;
        d.reply(new JSONObject("{}"));
        assertFalse(got[0]);
    }

    /**
     * Builds a task completed with a Bundle holding one entry; a null key completes it with a null
     * result instead, which covers the no-bundle path.
     */
    private PendingTaskImpl done(String key, String value) {
        PendingTaskImpl t = new PendingTaskImpl();
        Bundle b = new Bundle();
        b.putString(key, value);
        t.setResult(key == null ? null : b);
        return t;
    }

    @Test
    public void then() {
        CallbackDispatcher d = new CallbackDispatcher(0, new MessagingRpc());
        PendingTaskImpl both = done("registration_id", "id");
        ((Bundle) both.result).putString("unregistered", "u");
        // With both registration_id and unregistered present, registration_id wins.
        assertEquals("id", d.then(both));
        assertEquals("u", d.then(done("unregistered", "u")));
        // Each row is bundle key, bundle value, expected IOException message: RST maps to
        // INSTANCE_ID_RESET, other error values pass through, and a bundle without error or a null
        // result becomes SERVICE_NOT_AVAILABLE.
        String[][] errors = {{"error", "RST", "INSTANCE_ID_RESET"}, {"error", "BOOM", "BOOM"},
                {"other", "x", "SERVICE_NOT_AVAILABLE"}, {null, null, "SERVICE_NOT_AVAILABLE"}};
        for (String[] e : errors) {
            assertEquals(e[2], assertThrows(IOException.class, () -> d.then(done(e[0], e[1]))).getMessage());
        }
        PendingTaskImpl t = new PendingTaskImpl();
        // An incomplete task makes then throw IllegalStateException; once cancelled it throws
        // CancellationException instead.
        assertThrows(IllegalStateException.class, () -> d.then(t));
        t.setCanceled();
        assertThrows(CancellationException.class, () -> d.then(t));
        PendingTaskImpl io = new PendingTaskImpl();
        io.setException(new IOException("io"));
        // An IOException failure is rethrown unchanged, while any other failure is wrapped in
        // TaskExecutionException.
        assertEquals("io", assertThrows(IOException.class, () -> d.then(io)).getMessage());
        PendingTaskImpl other = new PendingTaskImpl();
        other.setException(new IllegalArgumentException());
        assertThrows(TaskExecutionException.class, () -> d.then(other));
    }

    @Test
    public void attachCompleter() {
        // Kind 0 completes at once and registers the manager's own capture callbacks on its
        // session config.
        assertEquals("updateSessionConfigAsync", attach(0, control));
        assertTrue(c.future.isDone());
        assertTrue(control.sessionConfig.cameraCallbacks.contains(control.captureCallbacks));

        PrecaptureStep step = new PrecaptureStep(control);
        // With focus metering inactive, kind 1 marks the precapture as triggered but sends nothing
        // and fails the future.
        assertEquals("AePreCapture", attach(1, step));
        assertTrue(c.future.isCompletedExceptionally() && step.outcome.precaptureTriggered && sent.isEmpty());
        // With metering active a request carrying AE precapture trigger 1 is sent, and the future
        // stays open until that request's capture callback fires.
        control.focusMetering.active = true;
        step = new PrecaptureStep(control);
        attach(1, step);
        assertEquals(1, sent.get(0).options.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));
        assertTrue(step.outcome.precaptureTriggered && !c.future.isDone());
        sent.get(0).cameraCallbacks.get(0).onCaptureCompleted(null);
        assertTrue(c.future.isDone() && !c.future.isCompletedExceptionally());

        // The waiter completes only when its predicate accepts a capture result; "no" is ignored
        // and "ok" becomes the future's value.
        ResultWaiter waiter = new ResultWaiter("ok"::equals);
        assertEquals("waitFor3AResult", attach(2, waiter));
        waiter.onCaptureCompleted("no");
        assertFalse(c.future.isDone());
        waiter.onCaptureCompleted("ok");
        assertEquals("ok", c.future.join());

        // Kind 3 writes torch flash mode into the session options and completes immediately.
        assertEquals("TorchOn", attach(3, new TorchTask(control)));
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, control.sessionConfig.options.get(CaptureRequest.FLASH_MODE));
        assertTrue(c.future.isDone());

        // Kind 4 sends a second request with the AF cancel trigger and completes once that
        // request's callback fires.
        assertEquals("cancelFocusAndMetering", attach(4, control.focusMetering));
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_CANCEL, sent.get(1).options.get(CaptureRequest.CONTROL_AF_TRIGGER));
        sent.get(1).cameraCallbacks.get(0).onCaptureCompleted(null);
        assertTrue(c.future.isDone());

        RepeatingRequestWaiter repeating = new RepeatingRequestWaiter();
        assertTrue(((String) attach(5, repeating)).startsWith("WaitForRepeatingRequestStart["));
        repeating.onCaptureCompleted(null);
        assertTrue(c.future.isDone());

        MutableLiveData live = new MutableLiveData();
        live.setValue("v");
        // The LiveData value is delivered through the main looper, so the looper must be idled
        // before the future can be joined.
        assertTrue(((String) attach(6, new ValuePair(live, null))).contains(" [fetch@"));
        ShadowLooper.idleMainLooper();
        assertEquals("v", c.future.join());

        // Kind 7 copies the source future's result into the completer, but cancelling the
        // completer's future leaves the source untouched.
        ObservableFuture<Object> f = new ObservableFuture<>();
        attach(7, f);
        f.complete("x");
        assertEquals("x", c.future.join());
        ObservableFuture<Object> g = new ObservableFuture<>();
        attach(7, g);
        c.future.cancel(false);
        assertFalse(g.isCancelled());

        SettableValue value = new SettableValue();
        attach(8, value);
        value.set(5);
        assertEquals(5, c.future.join());

        SurfaceOutputHandle output = new SurfaceOutputHandle();
        // Kind 9 completes only once the surface output is closed.
        assertEquals("SurfaceOutputImpl close future complete", attach(9, output));
        output.close();
        assertTrue(c.future.isDone());
    }

    @Test
    public void onComplete() {
        Intent intent = new Intent();
        PowerManager.WakeLock lock = app.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "t");
        lock.acquire();
        // Registers the lock against this intent in the shared map so kind 22 can find and release
        // it on completion.
        IntentCompletion.wakeLocks.put(intent, lock);
        new CallbackDispatcher(22, intent).onComplete(null);
        assertFalse(lock.isHeld());

        IntentRequest request = new IntentRequest();
        // Kind 23 completes the request's completion source successfully.
        new CallbackDispatcher(23, request).onComplete(null);
        assertTrue(request.completionSource.task.isSuccessful());

        ScheduledFuture<?> future = mock(ScheduledFuture.class);
        // A ScheduledFuture payload is cancelled without interrupting.
        new CallbackDispatcher(0, future).onComplete(null);
        verify(future).cancel(false);
    }
}
