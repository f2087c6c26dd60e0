/*
 * Adapts one payload object to several callback interfaces. The kind code picks a branch in
 * execute, attachCompleter or onComplete, and each branch casts the payload to the type it needs.
 * execute runs store work in transactions. attachCompleter hands a future's completer to camera,
 * audio or future-chaining code and returns a descriptive string. then turns a finished messaging
 * task's Bundle into a string or an IOException. reply unpacks a JSON key-event answer. Each
 * branch casts without checking, so kind and payload must be paired by the caller or a
 * ClassCastException results.
 */
package app.runtime;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import app.audio.AudioRecorderSource;
import app.camera.CameraExecutors;
import app.camera.CompatConsumer;
import app.camera.CompatInfo;
import app.cameraimpl.CaptureConfigBuilder;
import app.common.Checks;
import app.concurrent.ObservableFuture;
import app.flutter.ReplyHandler;
import app.futures.FutureCompleter;
import app.futures.FutureResolver;
import app.futureutil.FutureChains;
import app.keyboard.KeyResponseCallback;
import app.messaging.CompositeHelper;
import app.messaging.IntentCompletion;
import app.messaging.IntentRequest;
import app.metrics.ClientMetrics;
import app.options.OptionsBuilder;
import app.pending.PendingTask;
import app.pending.PendingTaskImpl;
import app.pending.TaskContinuation;
import app.pending.TaskExecutionException;
import app.pending.TaskListener;
import app.processing.CompositeTask;
import app.processing.SettableValue;
import app.processing.SurfaceOutputHandle;
import app.query.QueryFunction;
import app.rpc.MessagingRpc;
import app.scheduling.UploadScheduler;
import app.scheduling.WorkRescheduler;
import app.session.RepeatingRequestWaiter;
import app.storage.EventStore;
import app.storage.StoreOperation;
import app.sync.GuardedWork;
import app.task.RecorderState;
import app.task.TaskRunnable;
import app.transport.TransportTarget;

import com.google.android.gms.internal.measurement.ValuePair;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

// Dispatches callbacks of several kinds; kind selects the branch.
public final class CallbackDispatcher implements FutureResolver, CompatConsumer, GuardedWork, TaskContinuation, TaskListener, ReplyHandler {

    /**
     * Branch selector shared by the interface methods. execute handles 13, 15, 16 and 17 and sends
     * any other value to its default. attachCompleter handles 0 to 9 and a default. onComplete
     * handles 22, 23 and a default.
     */
    public final int kind;
    /**
     * Single argument for the chosen branch; its runtime type must match that branch's cast.
     */
    public final Object payload;

    public CallbackDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Ignores kind: any instance given a CompatInfo must hold a RecorderState payload, whose
     * compatInfo field is overwritten.
     */
    @Override
    public final void accept(CompatInfo compat) {
        ((RecorderState) payload).compatInfo = compat;
    }

    /**
     * Kind 13 returns the payload unchanged. Kinds 15, 16, 17 and the default each work against an
     * EventStore reached directly or through the payload.
     */
    @Override
    public final Object execute() {
        switch (kind) {
            case 13:
                return payload;
            case 15: {
                EventStore store = (EventStore) payload;
                // The cutoff is the clock's current time minus the configured maximum age. For
                // example, now 10,000 ms with maxAgeMillis 3,000 gives 7,000. That value goes to
                // StoreTask kind 1 along with the store.
                long cutoffMillis = store.clock.now() - store.config.maxAgeMillis;
                Integer numDeleted = (Integer) store.runInTransaction(new StoreTask(1, cutoffMillis, store));
                // A null transaction result fails here with NullPointerException instead of being
                // returned.
                Objects.requireNonNull(numDeleted);
                return numDeleted;
            }
            case 16: {
                UploadScheduler scheduler = (UploadScheduler) payload;
                EventStore store = scheduler.eventStore;
                Objects.requireNonNull(store);
                // The StoreOperation kind 0 result is discarded, so this branch returns null.
                store.runInTransaction(new StoreOperation(store, 0));
                return null;
            }
            case 17: {
                EventStore store = (EventStore) payload;
                Objects.requireNonNull(store);
                CompositeHelper helper = new CompositeHelper(10);
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                // The query and cursor reading sit inside an explicit transaction. endTransaction
                // in finally always closes it, but it is marked successful only if readCursor
                // returns without throwing.
                database.beginTransaction();
                ClientMetrics metrics;
                try {
                    // Rows of source, reason and dropped count are read through CompositeTask kind
                    // 5, which gets the store, the empty map and the helper. Its ClientMetrics
                    // result is what this branch returns.
                    metrics = (ClientMetrics) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new CompositeTask(store, map, helper, 5));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            default: {
                // Default branch: collects TransportTargets from QueryFunction kind 15 inside a
                // transaction, then schedules each one after the transaction returns, with
                // arguments 1 and false.
                WorkRescheduler rescheduler = (WorkRescheduler) payload;
                EventStore store = rescheduler.eventStore;
                Objects.requireNonNull(store);
                Iterator iterator = ((Iterable) store.runInTransaction(new QueryFunction(15))).iterator();
                while (iterator.hasNext()) {
                    rescheduler.workScheduler.schedule((TransportTarget) iterator.next(), 1, false);
                }
                return null;
            }
        }
    }

    /**
     * The payload is itself a CallbackDispatcher whose payload is the KeyResponseCallback, so the
     * callback is reached through two levels.
     */
    @Override
    public final void reply(Object message) {
        // Stays false for a null message or when "handled" is missing or not boolean. In that case
        // the JSONException is only logged and the callback still receives false.
        boolean isHandled = false;
        if (message != null) {
            try {
                isHandled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyResponseCallback) ((CallbackDispatcher) payload).payload).onKeyEventHandled(isHandled);
    }

    /**
     * Unwraps a finished PendingTaskImpl under its lock. An incomplete task fails the state check
     * and a canceled one throws CancellationException. An IOException failure is rethrown as is,
     * and any other failure is wrapped in TaskExecutionException.
     */
    @Override
    public final Object then(PendingTask task) {
        try {
            ((MessagingRpc) payload).getClass();
            PendingTaskImpl taskImpl = (PendingTaskImpl) task;
            Object result;
            synchronized (taskImpl.lock) {
                Checks.checkState("Task is not yet complete", taskImpl.complete);
                if (taskImpl.canceled) {
                    throw new CancellationException("Task is already canceled.");
                }
                if (!IOException.class.isInstance(taskImpl.exception)) {
                    Exception e = taskImpl.exception;
                    if (e != null) {
                        throw new TaskExecutionException(e);
                    }
                    result = taskImpl.result;
                } else {
                    throw IOException.class.cast(taskImpl.exception);
                }
            }
            // A null Bundle result is reported as SERVICE_NOT_AVAILABLE.
            Bundle bundle = (Bundle) result;
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // The result is registration_id, falling back to unregistered, and error is examined
            // only when both are absent. RST becomes INSTANCE_ID_RESET and any other error string
            // becomes the IOException message. No error at all logs the bundle and reports
            // SERVICE_NOT_AVAILABLE.
            String registrationId = bundle.getString("registration_id");
            if (registrationId == null) {
                registrationId = bundle.getString("unregistered");
                if (registrationId == null) {
                    String error = bundle.getString("error");
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return registrationId;
        } catch (Throwable t) {
            // IOException and other checked exceptions escape through rethrow unwrapped, although
            // then declares none.
            throw rethrow(t);
        }
    }

    /**
     * Each branch stores the completer or schedules work carrying it, so another object completes
     * the future later, and returns a string naming the operation.
     */
    @Override
    public final Object attachCompleter(FutureCompleter completer) {
        switch (kind) {
            case 0: {
                CameraControlManager control = (CameraControlManager) payload;
                Objects.requireNonNull(control);
                // ControlTask kind 0 is handed to the control's executor rather than run inline.
                ControlTask task = new ControlTask(control, 0, completer);
                control.executor.execute(task);
                return "updateSessionConfigAsync";
            }
            case 1: {
                PrecaptureStep step = (PrecaptureStep) payload;
                FocusMeteringController controller = step.pipeline.focusMetering;
                // An inactive controller fails the completer at once. Otherwise a single capture
                // is submitted using the controller's template and the repeating surface, with the
                // AE precapture trigger set to 1. That capture completes through CompleterCallback
                // kind 1.
                if (!controller.active) {
                    RuntimeUtils.failWith("Camera is not active.", completer);
                } else {
                    CaptureConfigBuilder builder = new CaptureConfigBuilder();
                    builder.templateType = controller.templateType;
                    builder.useRepeatingSurface = true;
                    OptionsBuilder options = new OptionsBuilder(0);
                    options.setOption(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1);
                    builder.addOptions(options.build());
                    builder.addCallback(new CompleterCallback(completer, 1));
                    controller.cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()));
                }
                // precaptureTriggered is set in both paths, including the inactive one where
                // nothing was submitted.
                step.outcome.precaptureTriggered = true;
                return "AePreCapture";
            }
            case 2: {
                ResultWaiter waiter = (ResultWaiter) payload;
                // The waiter keeps the completer to resolve later; nothing else happens now.
                waiter.completer = completer;
                return "waitFor3AResult";
            }
            case 3: {
                TorchTask torchTask = (TorchTask) payload;
                torchTask.control.torchControl.enableTorch(completer, true);
                return "TorchOn";
            }
            case 4: {
                FocusMeteringController controller = (FocusMeteringController) payload;
                Objects.requireNonNull(controller);
                ControlTask task = new ControlTask(controller, 8, completer);
                controller.executor.execute(task);
                return "cancelFocusAndMetering";
            }
            case 5: {
                RepeatingRequestWaiter waiter = (RepeatingRequestWaiter) payload;
                waiter.startCompleter = completer;
                // The string includes the waiter's own toString, so separate waits can be told
                // apart.
                return "WaitForRepeatingRequestStart[" + waiter + "]";
            }
            case 6: {
                ValuePair source = (ValuePair) payload;
                Objects.requireNonNull(source);
                ControlTask task = new ControlTask(source, 24, completer);
                // The task is posted to the main executor; the string records the uptime at which
                // the fetch was requested.
                CameraExecutors.mainExecutor().execute(task);
                return source + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            case 7: {
                ObservableFuture future = (ObservableFuture) payload;
                // Forwards the payload future's outcome to the completer on the direct executor,
                // with the flag false.
                FutureChains.propagate(false, future, completer, CameraExecutors.directExecutor());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 8: {
                SettableValue settable = (SettableValue) payload;
                settable.completer = completer;
                return "SettableFuture hashCode: " + settable.hashCode();
            }
            case 9: {
                SurfaceOutputHandle output = (SurfaceOutputHandle) payload;
                output.closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            }
            default: {
                AudioRecorderSource audioSource = (AudioRecorderSource) payload;
                // Release work runs as TaskRunnable kind 7 on the audio source's executor,
                // carrying the completer.
                audioSource.executor.execute(new TaskRunnable(audioSource, 7, completer));
                return "AudioSource-release";
            }
        }
    }

    /**
     * The finished task is ignored; only the payload is acted on.
     */
    @Override
    public final void onComplete(PendingTask task) {
        switch (kind) {
            case 22: {
                Intent startIntent = (Intent) payload;
                IntentCompletion.complete(startIntent);
                break;
            }
            case 23: {
                IntentRequest request = (IntentRequest) payload;
                request.completionSource.trySetResult(null);
                break;
            }
            default: {
                ScheduledFuture future = (ScheduledFuture) payload;
                // cancel(false) keeps the future from starting if it has not yet run but does not
                // interrupt it if it is running.
                future.cancel(false);
                break;
            }
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
