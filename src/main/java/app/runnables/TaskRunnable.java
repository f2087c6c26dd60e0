/*
 * Packs many small deferred jobs into one Runnable: a constructor stores an integer kind and two
 * untyped operands, and run() switches on the kind and casts the operands to the types that job
 * expects. The jobs cover overflow popup display, future completion and callback delivery,
 * messenger IPC connect and timeout, API client sign-in, connection failure resolution UI,
 * measurement and upload startup, consent handling, and task continuations. The operands are
 * objects shared with whoever posted the runnable, so most jobs change state owned by those
 * objects, often under their locks or after worker-thread checks. If a kind is paired with
 * operands of other types, run() fails with a ClassCastException.
 */
package app.runnables;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.FlagHolder;
import com.google.android.gms.internal.measurement.LaunchParams;
import com.google.android.gms.internal.measurement.PrefChangeListener;
import com.google.android.gms.internal.measurement.ValuePair;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import accounts.AccountAccessor;
import accounts.AccountAccessorProxy;
import accounts.AccountResponse;
import accounts.ErrorMessages;
import apimanager.ClientHandler;
import apimanager.ConnectionFailureCallback;
import apimanager.FailedConnection;
import apimanager.LifecycleHost;
import apimanager.PackageAddedReceiver;
import apimanager.ResultWrapper;
import apimanager.SignInCoordinator;
import availability.AvailabilityChecker;
import availability.ConnectionStatus;
import availability.PlayServicesState;
import checks.Checks;
import client.ApiClient;
import completion.Completer;
import connection.SignInConnection;
import dispatch.ServiceTask;
import executors.TaskExecutor;
import futures.ChainedFuture;
import futures.CompleterFuture;
import futures.FutureCallbackAdapter;
import futures.FutureResults;
import ipc.RemoteCallException;
import listenable.ListenableTask;
import measurement.AnalyticsEngine;
import measurement.AppConfig;
import measurement.AppData;
import measurement.AppMetadata;
import measurement.ConditionalProperty;
import measurement.ConfigFlag;
import measurement.ConfigFlags;
import measurement.ConfigProvider;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.ConsentUpdate;
import measurement.ConsentValue;
import measurement.CoreComponent;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventInterceptor;
import measurement.EventTracker;
import measurement.InitParams;
import measurement.LocalStore;
import measurement.LogChannel;
import measurement.LongPref;
import measurement.MeasurementCore;
import measurement.MeasurementDatabase;
import measurement.MeasurementLogger;
import measurement.MeasurementUtils;
import measurement.PersistedConfig;
import measurement.RemoteMeasurementService;
import measurement.Scheduler;
import measurement.ScionComponent;
import measurement.ScreenInfo;
import measurement.ServiceBinder;
import measurement.ServiceCallTask;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.SessionTracker;
import measurement.StringPref;
import measurement.TcfRunnable;
import measurement.TriggerReceiver;
import measurement.TriggerUploadTask;
import measurement.UploadConditions;
import measurement.UploadGate;
import measurement.UploadManager;
import measurement.UploadPreferences;
import measurement.UploadState;
import measurement.UploadTimer;
import measurement.UploadTransport;
import menu.MenuCallback;
import menu.MenuModel;
import menu.PopupHelper;
import messenger.IpcConnection;
import messenger.IpcTask;
import messenger.PendingRequest;
import queue.WorkQueue;
import receivers.ReceiverCompat;
import results.ResultHelper;
import session.SessionProvider;
import signin.SignInResponse;
import tasks.CancelHandler;
import tasks.ContinuationHandler;
import tasks.ExecutionFailure;
import tasks.FailureHandler;
import tasks.ListenerCallback;
import tasks.PendingTask;
import tasks.SuccessHandler;
import tasks.SuccessStep;
import tasks.TaskExecutors;
import tasks.TaskListener;
import tasks.TaskState;
import threads.ThreadChecks;
import wrappers.PackageWrapper;

/**
 * Instances only hold the kind and operands; all behaviour lives in run(). The same instance can
 * run more than once, since kind 11 reposts itself to the scheduler when it starts on the main
 * thread.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * First operand, typed by kind: for example an OverflowPresenter for kind 0, a ChainedFuture
     * for kind 2, a MeasurementCore for kind 12, and a ListenerCallback for kinds 26 to 28 and the
     * default branch.
     */
    public final Object primary;
    /**
     * Second operand, also typed by kind: for example the ListenableTask for kind 2, the
     * IpcConnection for kinds 5 and 6, the InitParams for kind 12, and the finished PendingTask
     * for the listener kinds.
     */
    public final Object secondary;

    /**
     * Takes arguments in the order (primary, kind, secondary). The other two constructors use
     * different orders, so callers must pick the one that matches their argument layout; the
     * compiler cannot catch a swap because both operands are Object.
     */
    public TaskRunnable(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 0. Tells the menu callback that the mode changed, then shows the overflow popup only
     * when the anchor view is attached to a window. Whatever happens to the popup, the method ends
     * by clearing postedOpenRunnable so the presenter can post a new open request.
     */
    private void updatePopup() {
        MenuModel menuModel = ((OverflowPresenter) this.primary).menu;
        if (menuModel != null) {
            MenuCallback callback = menuModel.callback;
            if (callback != null) {
                callback.onModeChanged(menuModel);
            }
        }
        View anchor = ((OverflowPresenter) this.primary).menuView;

        // A null window token means the anchor is not attached to a window, and showing a popup on
        // it would fail. In that case the presenter's overflowPopup reference is left as it was.
        if (anchor != null && anchor.getWindowToken() != null) {
            PopupHelper popupMenu = (OverflowPopup) this.secondary;
            // A popup that is not yet showing is shown only if it has an anchor view, and only
            // then is it recorded as the presenter's overflow popup. A popup that is already
            // showing is recorded without being shown again.
            if (!popupMenu.isShowing()) {
                if (popupMenu.anchorView != null) {
                    popupMenu.show(0, 0, false, false);
                    ((OverflowPresenter) this.primary).overflowPopup = (OverflowPopup) this.secondary;
                }
            } else {
                ((OverflowPresenter) this.primary).overflowPopup = (OverflowPopup) this.secondary;
            }
        }
        ((OverflowPresenter) this.primary).postedOpenRunnable = null;
    }

    /**
     * Kind 2. Blocks in awaitDone until the input task finishes and passes its outcome to the
     * chained future's completer: the value on success, a cancel on cancellation, and the
     * unwrapped cause on execution failure. The finally block clears inputFuture on every path, so
     * the finished input is no longer referenced.
     */
    private void completeFuture() {
        try {
            try {
                CompleterFuture future = (ChainedFuture) this.primary;
                Object value = FutureResults.awaitDone((ListenableTask) this.secondary);
                Completer completer = future.completer;
                // A null completer means nothing is listening, so the value is discarded without
                // error.
                if (completer != null) {
                    completer.complete(value);
                }
            } catch (CancellationException e) {
                ((ChainedFuture) this.primary).cancel(false);
            } catch (ExecutionException e) {
                CompleterFuture future = (ChainedFuture) this.primary;
                // ExecutionException only wraps the real failure, so the cause is handed to the
                // completer instead of the wrapper.
                Throwable cause = e.getCause();
                Completer completer = future.completer;

                if (completer != null) {
                    completer.fail(cause);
                }
            }
        } finally {
            ((ChainedFuture) this.primary).inputFuture = null;
        }
    }

    /**
     * Kind 3. Waits for the future without reacting to thread interrupts, then calls exactly one
     * of onFailure or onSuccess on the adapter. onSuccess is called outside the try block, so an
     * exception thrown by the success callback itself is not passed back into onFailure.
     */
    private void reportFuture() {
        Object value;
        try {
            value = FutureResults.awaitUninterruptibly((Future) this.secondary);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // If an ExecutionException has a null cause, the exception itself is reported, so
            // onFailure always gets a non-null throwable.
            if (cause == null) {
                ((FutureCallbackAdapter) this.primary).onFailure(e);
            } else {
                ((FutureCallbackAdapter) this.primary).onFailure(cause);
            }
            return;
        } catch (Error | RuntimeException e) {
            ((FutureCallbackAdapter) this.primary).onFailure(e);
            return;
        }
        ((FutureCallbackAdapter) this.primary).onSuccess(value);
    }

    /**
     * Kind 5. Runs when a bound service connects; primary is the binder and secondary is the
     * connection. Under the connection lock it wraps the binder in a ValuePair messenger, sets
     * state 2 and queues an IpcTask for the connection on the client's executor. A null binder
     * fails the connection, and so does a RemoteException raised in that block, with its message.
     */
    private final void onServiceConnected() {
        IpcConnection connection = (IpcConnection) this.secondary;
        IBinder binder = (IBinder) this.primary;
        // timeoutRequest (kind 6) also locks the connection, so a timeout cannot run while the
        // messenger and state are half updated.
        synchronized (connection) {
            if (binder == null) {
                connection.fail("Null service connection", 0);
                return;
            }
            try {
                connection.messenger = new ValuePair(binder);
                // The state is set before execute is called, so the queued task cannot see the
                // state from before the connection.
                connection.state = 2;
                connection.client.executor.execute(new IpcTask(connection, 0));
            } catch (RemoteException e) {
                connection.fail(e.getMessage(), 0);
            }
        }
    }

    /**
     * Kind 6. Under the connection lock, looks up the pending request by its id. If the request is
     * still there, it is removed, failed with a timeout RemoteCallException, and the connection
     * may release itself if no requests remain. If a response already removed the request, the
     * timeout does nothing.
     */
    private final void timeoutRequest() {
        IpcConnection connection = (IpcConnection) this.secondary;
        int requestId = ((PendingRequest) this.primary).requestId;
        synchronized (connection) {
            // Looking the request up by id, instead of using the primary object directly, means a
            // request that was already answered and removed is not failed a second time.
            PendingRequest request = connection.pendingRequests.get(requestId);
            if (request != null) {
                Log.w("MessengerIpcClient", "Timing out request: ".concat(String.valueOf(requestId)));
                // The request is removed before releaseIfIdle runs, so the idle check no longer
                // counts this request.
                connection.pendingRequests.remove(requestId);
                request.fail(new RemoteCallException("Timed out waiting for response", null));
                connection.releaseIfIdle();
            }
        }
    }

    /**
     * Kind 7. Passes a connection result to the sign-in connection. If no handler is registered
     * for the connection's API key, the result is dropped. On success, signInReady is set. Clients
     * that require sign-in then wait for an account accessor; other clients request the remote
     * service at once with their own scopes.
     */
    private final void deliverSignInResult() {
        SignInConnection connection = (SignInConnection) this.primary;
        ClientHandler handler = connection.manager.handlers.get(connection.apiKey);
        if (handler == null) {
            return;
        }
        ConnectionStatus result = (ConnectionStatus) this.secondary;

        // Status code 0 means success. Any other code goes to the handler's onConnectionFailed,
        // and signInReady stays unset.
        if (!(result.statusCode == 0)) {
            handler.onConnectionFailed(result, null);
            return;
        }

        // signInReady is set before the branch below. handleSignInResponse (kind 9) may run before
        // or after this job and checks the flag, so the service is requested exactly when both the
        // accessor and readiness are in place.
        connection.signInReady = true;
        if (connection.client.requiresSignIn()) {
            // The service is requested once the account accessor arrives.
            if (!connection.signInReady || connection.accountAccessor == null) {
                // signInReady was just set to true, so this return happens only when the accessor
                // has not arrived yet. Kind 9 stores the accessor later and makes the request
                // itself.
                return;
            }
            connection.client.getRemoteService(connection.accountAccessor, connection.scopes);
            return;
        }

        // If the broker throws a SecurityException, the client is disconnected and status code 10
        // is reported to the handler as a connection failure.
        try {
            ApiClient client = connection.client;
            client.getRemoteService(null, client.getScopes());
        } catch (SecurityException e) {
            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
            connection.client.disconnect("Failed to get service from broker.");
            handler.onConnectionFailed(new ConnectionStatus(10), null);
        }
    }

    /**
     * Kind 9. Checks a sign-in response in two stages: first the outer connection status, then the
     * account resolution status. Either failure is reported to the connection and the sign-in
     * client is disconnected. On success, the accessor binder is turned into an AccountAccessor
     * and stored with the coordinator's scopes, and the remote service is requested if kind 7 has
     * already marked the connection ready. The sign-in client is disconnected on every normal
     * return.
     */
    private final void handleSignInResponse() {
        SignInCoordinator coordinator = (SignInCoordinator) this.primary;
        SignInResponse response = (SignInResponse) this.secondary;
        ConnectionStatus connectionResult = response.connectionStatus;

        if (connectionResult.statusCode != 0) {
            coordinator.connection.onSignInFailed(connectionResult);
            coordinator.signInClient.disconnect();
            return;
        }

        AccountResponse accountResponse = response.accountResponse;
        // A successful outer status must carry an account response; notNull checks this before its
        // fields are read.
        Checks.notNull(accountResponse);

        ConnectionStatus resolvedConnectionResult = accountResponse.connectionStatus;

        if (resolvedConnectionResult.statusCode != 0) {
            // Reaching this line means sign-in reported success but account resolution failed. The
            // mismatch is logged with wtf and a fresh stack trace, then reported like any other
            // failure.
            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(resolvedConnectionResult)), new Exception());
            coordinator.connection.onSignInFailed(resolvedConnectionResult);
            coordinator.signInClient.disconnect();
            return;
        }

        SignInConnection connection = coordinator.connection;

        IBinder binder = accountResponse.accessorBinder;
        AccountAccessor accountAccessor = null;

        if (binder != null) {
            // queryLocalInterface returns the implementation object when the binder lives in this
            // process. Otherwise the code builds a proxy that sends calls across the binder under
            // the same descriptor.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (localInterface instanceof AccountAccessor) {
                accountAccessor = (AccountAccessor) localInterface;
            } else {
                accountAccessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
            }
        }

        Set scopes;
        // A missing accessor or null scopes counts as an invalid response and is reported with
        // status code 4. The assignment inside the condition captures the scopes for the else
        // branch.
        if (accountAccessor == null || (scopes = coordinator.scopes) == null) {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            connection.onSignInFailed(new ConnectionStatus(4));
        } else {
            connection.accountAccessor = accountAccessor;
            connection.scopes = scopes;
            // If kind 7 has not run yet, the accessor and scopes stay stored on the connection,
            // and kind 7's requiresSignIn branch makes the request once the connection result
            // arrives.
            if (connection.signInReady) {
                connection.client.getRemoteService(accountAccessor, scopes);
            }
        }

        coordinator.signInClient.disconnect();
    }

    /**
     * Kind 26. Calls the completion listener with the finished task while holding the callback's
     * target lock. Because the listener is read under that lock, a listener set to null under the
     * same lock is never called.
     */
    private final void dispatchComplete() {
        synchronized (((ListenerCallback) this.primary).target) {
            TaskListener onCompleteListener = (TaskListener) ((ListenerCallback) this.primary).listener;

            if (onCompleteListener != null) {
                onCompleteListener.onComplete((PendingTask) this.secondary);
            }
        }
    }

    /**
     * Kind 27. Uses the same locking as kind 26 but passes the task's exception. The task is
     * expected to have failed, and notNull requires a non-null exception before the listener is
     * called.
     */
    private final void dispatchFailure() {
        synchronized (((ListenerCallback) this.primary).target) {
            FailureHandler onFailureListener = (FailureHandler) ((ListenerCallback) this.primary).listener;

            if (onFailureListener != null) {
                Exception e = ((PendingTask) this.secondary).getException();
                Checks.notNull(e);
                onFailureListener.onFailure(e);
            }
        }
    }

    /**
     * Every case returns once its job is done. The default branch runs the success continuation
     * for any kind value not listed in the switch.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                updatePopup();
                return;
            // Kind 1 only runs the Runnable held in secondary; primary is not used.
            case 1:
                ((Runnable) this.secondary).run();
                return;
            case 2:
                completeFuture();
                return;
            case 3:
                reportFuture();
                return;
            case 4: {
                // Kind 4. Drains the work queue only when items are pending; an empty queue makes
                // this job do nothing.
                WorkQueue queue = (WorkQueue) this.secondary;

                if (!queue.pending.isEmpty()) {
                    queue.drain();
                    return;
                }

                return;
            }
            case 5:
                onServiceConnected();
                return;
            case 6:
                timeoutRequest();
                return;
            case 7:
                deliverSignInResult();
                return;
            case 8: {
                ResultWrapper wrapper = (ResultWrapper) this.secondary;
                ResultDispatcher dispatcher = (ResultDispatcher) this.primary;
                Object result = wrapper.result;
                // Kind 8. Reads the wrapped result, and a null result ends the job without further
                // work.
                if (result == null) {
                    dispatcher.getClass();
                    return;
                }
                try {
                    dispatcher.getClass();
                    ResultHelper.release(result);
                    throw null;
                } catch (RuntimeException e) {
                    dispatcher.getClass();
                    throw e;
                }
            }
            case 9:
                handleSignInResponse();
                return;
            // Kind 10. Resolves a failed connection through the UI, but only while the callback's
            // lifecycle is started. The outcomes are checked in order. A status with its own
            // resolution PendingIntent is launched through GoogleApiActivity. A status for which
            // the availability checker can build a resolution intent gets its error dialog. Status
            // 18 shows a progress dialog and watches for package installs. Any other status is
            // passed to the manager as a failure.
            case 10:
                if (((ConnectionFailureCallback) this.primary).started) {
                    ConnectionStatus status = ((FailedConnection) this.secondary).connectionStatus;
                    // Both a non-zero code and a resolution are needed. A success code is never
                    // resolved here, even if an intent is attached.
                    if (status.statusCode != 0 && status.resolution != null) {
                        LifecycleCallback callback = (ConnectionFailureCallback) this.primary;
                        LifecycleHost host = callback.mLifecycleFragment;

                        Activity activity = callback.getActivity();

                        PendingIntent pendingIntent = status.resolution;
                        Checks.notNull(pendingIntent);

                        int clientId = ((FailedConnection) this.secondary).clientId;
                        // The extras carry the resolution intent and the failing client id.
                        // Request code 1 identifies this resolution when the result comes back to
                        // the lifecycle host.
                        Intent intent = new Intent(activity, GoogleApiActivity.class);
                        intent.putExtra("pending_intent", pendingIntent);
                        intent.putExtra("failing_client_id", clientId);
                        intent.putExtra("notify_manager", false);

                        host.startActivityForResult(intent, 1);
                        return;
                    }
                    ConnectionFailureCallback connectionListener = (ConnectionFailureCallback) this.primary;
                    Activity activity = connectionListener.getActivity();
                    int statusCode = status.statusCode;
                    // A non-null resolution intent from the availability checker means this status
                    // has a standard error dialog, so that dialog is shown on the host with this
                    // callback attached.
                    if (connectionListener.availability.getResolutionIntent(statusCode, activity, null) != null) {
                        LifecycleHost host = connectionListener.mLifecycleFragment;
                        connectionListener.availability.showErrorDialog(activity, host, statusCode, connectionListener);
                        return;
                    } else if (statusCode == 18) {
                        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(progressBar);
                        builder.setMessage(ErrorMessages.getMessage(activity, 18));
                        builder.setPositiveButton("", null);
                        AlertDialog dialog = builder.create();

                        AvailabilityChecker.showDialog(activity, dialog, "GooglePlayServicesUpdatingDialog", connectionListener);
                        Context applicationContext = activity.getApplicationContext();
                        // The ValuePair holds this runnable and the dialog. It is given to the
                        // package receiver as its update callback, and is also called directly
                        // below if no update is running.
                        ValuePair updateCallback = new ValuePair(this, dialog);

                        // PACKAGE_ADDED broadcasts carry a package: data URI. The filter must
                        // declare the package scheme, or no broadcast would match it.
                        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        intentFilter.addDataScheme("package");

                        PackageAddedReceiver receiver = new PackageAddedReceiver(updateCallback);
                        // The export flag is passed only on API 33 and above; earlier releases
                        // register with the plain two-argument overload.
                        if (Build.VERSION.SDK_INT >= 33) {
                            applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            applicationContext.registerReceiver(receiver, intentFilter);
                        }
                        // The receiver keeps the application context it was registered with, so
                        // that unregister can remove it from the same context.
                        receiver.context = applicationContext;

                        // This check runs after the receiver is registered, so an update that
                        // finishes between the two steps is not missed. If no update is in
                        // progress, the callback runs at once and the receiver is removed.
                        if (!PlayServicesState.isUpdating(applicationContext)) {
                            updateCallback.onUpdateFinished();
                            receiver.unregister();
                        }
                        return;
                    } else {
                        // Any other status is not resolved in the UI. pendingFailure is cleared
                        // first, so the callback no longer holds this failure once the manager has
                        // it.
                        int clientId = ((FailedConnection) this.secondary).clientId;
                        connectionListener.pendingFailure.set(null);
                        connectionListener.manager.reportFailure(status, clientId);
                        return;
                    }
                }
                return;
            // Kind 11. Runs a DelayedTask off the main thread; when started on the main thread,
            // the runnable reposts itself to the scheduler. The scheduled time is read and then
            // set to zero, and the task executes only if that time was non-zero. So a task whose
            // time is already 0 is skipped, and this runnable executes the task at most once for
            // each time it is scheduled.
            case 11: {
                ((ScionComponent) this.secondary).verify();
                if (ThreadChecks.isMainThread()) {
                    ((ScionComponent) this.secondary).scheduler().post(this);
                } else {
                    boolean wasScheduled = ((DelayedTask) this.primary).scheduledTime != 0L;
                    ((DelayedTask) this.primary).scheduledTime = 0L;
                    if (wasScheduled) {
                        ((DelayedTask) this.primary).execute();
                    }
                }
                return;
            }
            // Kind 12, measurement startup on the worker thread. The first half creates and
            // initializes the core components and counts each one in initializedComponents, then
            // sets core.initialized. The second half applies consent defaults, registers the
            // trigger receiver and the TCF listener, reconciles stored app ids, checks permissions
            // and registrations, starts the service connection, and finally sets initFlag.
            case 12: {
                MeasurementCore core = (MeasurementCore) this.primary;
                InitParams params = (InitParams) this.secondary;

                Scheduler scheduler = core.scheduler;
                MeasurementCore.ensureComponent(scheduler);
                // checkOnWorker enforces the worker-thread rule before any component is created.
                scheduler.checkOnWorker();
                EventTracker eventTracker = new EventTracker(core);
                eventTracker.initialize();
                core.eventTracker = eventTracker;

                long dynamiteVersion = params.dynamiteVersion;
                AppMetadata metadata = new AppMetadata(core);
                // installTime, lastId and the dynamite version from the init params are set before
                // initialize runs, so initialize sees these values.
                metadata.installTime = 0L;
                metadata.lastId = null;
                metadata.dynamiteVersion = dynamiteVersion;
                metadata.initialize();
                core.appMetadata = metadata;

                LocalStore localStore = new LocalStore(core);
                localStore.initialize();
                core.localStore = localStore;

                ServiceClient serviceClient = new ServiceClient(core);
                serviceClient.initialize();
                core.serviceClient = serviceClient;

                // The three components below follow the same steps: reject a second
                // initialization, run onInitialize, increment the core's initializedComponents,
                // then set the flag. Because the flag is set last, an exception from onInitialize
                // leaves the component marked uninitialized.
                MeasurementUtils utils = core.utils;
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.onInitialize();
                ((MeasurementCore) utils.core).initializedComponents.incrementAndGet();
                utils.initialized = true;

                PersistedConfig persisted = core.persisted;
                if (persisted.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                persisted.onInitialize();
                ((MeasurementCore) persisted.core).initializedComponents.incrementAndGet();
                persisted.initialized = true;

                AppMetadata appMetadata = core.appMetadata;
                if (appMetadata.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appMetadata.onInitialize();
                ((MeasurementCore) appMetadata.core).initializedComponents.incrementAndGet();
                appMetadata.initialized = true;

                MeasurementLogger logger = core.logger;
                MeasurementCore.ensureComponent(logger);
                Long version = 106000L;
                LogChannel info = logger.info;
                info.log(version, "App measurement initialized, version");
                MeasurementCore.ensureComponent(logger);
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String packageName = metadata.packageName();
                // The debug-mode hint is logged only when no custom app id is set. Its text
                // depends on whether this package matches the debug app package in the config.
                if (TextUtils.isEmpty(core.customAppId)) {
                    String message;
                    if (utils.matchesDebugApp(packageName, core.config.debugAppPackage)) {
                        MeasurementCore.ensureComponent(logger);
                        message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        MeasurementCore.ensureComponent(logger);
                        message = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + packageName;
                    }
                    info.log(message);
                }
                MeasurementCore.ensureComponent(logger);
                logger.debug.log("Debug-level message logging enabled");
                int expectedComponents = core.expectedComponents;
                AtomicInteger initializedComponents = core.initializedComponents;
                // A mismatch is only logged. For example, with 5 expected and 4 initialized
                // components, an error with both numbers is written and startup continues.
                if (expectedComponents != initializedComponents.get()) {
                    MeasurementCore.ensureComponent(logger);
                    Integer expected = core.expectedComponents;
                    Integer actual = initializedComponents.get();
                    logger.error.log(expected, actual, "Not all components initialized");
                }
                core.initialized = true;

                MeasurementCore startedCore = (MeasurementCore) this.primary;
                // launchParams may be null. When it is, every consent path below that reads the
                // launch bundle is skipped.
                LaunchParams launchParams = ((InitParams) this.secondary).launchParams;

                Scheduler workerScheduler = startedCore.scheduler;
                MeasurementCore.ensureComponent(workerScheduler);
                workerScheduler.checkOnWorker();
                FlagHolder.get();
                ConfigFlag triggerFlag = ConfigFlags.triggerUrisEnabled;
                AppConfig config = startedCore.config;
                // The trigger URI receiver is registered only when the trigger flag is on and
                // triggerUriMode returns 1.
                boolean triggersEnabled = config.isEnabled(null, triggerFlag);
                MeasurementUtils startedUtils = startedCore.utils;
                if (triggersEnabled) {
                    MeasurementCore.ensureInitialized(startedUtils);
                    startedUtils.checkOnWorker();
                    if (startedUtils.triggerUriMode() == 1L) {
                        startedUtils.checkOnWorker();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        MeasurementCore owner = (MeasurementCore) startedUtils.core;
                        TriggerReceiver triggerReceiver = new TriggerReceiver(0, owner);
                        ReceiverCompat.register(startedUtils.context(), triggerReceiver, intentFilter);
                        startedUtils.logger().debug.log("Registered app receiver");
                    }
                }

                PersistedConfig persistedConfig = startedCore.persisted;
                MeasurementCore.ensureInitialized(persistedConfig);
                ConsentState consent = persistedConfig.consent();
                // These are the manifest defaults for ad and analytics storage. UNINITIALIZED
                // marks a value that was not given, so a manifest consent state is built only when
                // at least one of the two is set.
                ConsentValue adStorage = config.readConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentValue analyticsStorage = config.readConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
                ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
                long startTime = startedCore.startTime;
                AnalyticsEngine analytics = startedCore.analytics;
                ConsentState consentToApply;
                // Manifest defaults use source -10 and are applied only when canOverride allows
                // -10 to replace the stored consent_source, which is read as 100 when none has
                // been saved.
                if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                        && ConsentState.canOverride(-10, persistedConfig.prefs().getInt("consent_source", 100))) {
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, adStorage);
                    map.put(analyticsType, analyticsStorage);
                    consentToApply = new ConsentState(map, -10);
                } else {
                    // Labelled blocks: break none leaves consentToApply null, and break found
                    // keeps the consent built from the bundle. With a gmp app id and a stored
                    // source of 0, 10, 30 or 40, consent is reset to an empty source -10 state
                    // here, and the stored consent is applied afterwards.
                    found: {
                        none: {
                            if (!TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId())) {
                                int source = consent.source;
                                if (source == 0 || source == 10 || source == 30 || source == 40) {
                                    MeasurementCore.ensureStarted(analytics);
                                    analytics.setConsent(new ConsentState(-10), startTime, false);
                                    break none;
                                }
                            }
                            // Without a gmp app id, the launch bundle may supply consent with
                            // source 30, but only if canOverride lets 30 replace the stored
                            // source.
                            if (TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId()) && launchParams != null) {
                                Bundle consentBundle = launchParams.bundle;
                                if (consentBundle != null && ConsentState.canOverride(30, persistedConfig.prefs().getInt("consent_source", 100))) {
                                    consentToApply = ConsentState.fromBundle(30, consentBundle);
                                    // The loop breaks to found at the first value that is not
                                    // UNINITIALIZED. If it reaches the end without finding one, it
                                    // breaks to none.
                                    Iterator iterator = consentToApply.values.values().iterator();
                                    // A bundle holding only uninitialized values is ignored.
                                    do {
                                        if (!iterator.hasNext()) {
                                            break none;
                                        }
                                    } while (iterator.next() == ConsentValue.UNINITIALIZED);
                                    break found;
                                }
                            }
                        }
                        consentToApply = null;
                    }
                }
                // Only a newly chosen consent is written with setConsent and replaces the local
                // consent. In every case the resulting consent is then applied to analytics.
                if (consentToApply != null) {
                    MeasurementCore.ensureStarted(analytics);
                    analytics.setConsent(consentToApply, startTime, true);
                    consent = consentToApply;
                }
                MeasurementCore.ensureStarted(analytics);
                analytics.applyConsent(consent);

                persistedConfig.checkOnWorker();
                // The DMA consent source comes from the stored settings string. It controls the ad
                // user data branches below, the same way consent_source controlled storage
                // consent.
                int dmaSource = DmaConsent.parse(persistedConfig.prefs().getString("dma_consent_settings", null)).source;

                ConsentValue adPersonalization = config.readConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                MeasurementLogger startedLogger = startedCore.logger;
                // The manifest default for ad personalization is only logged here; this method
                // does not apply it.
                if (adPersonalization != uninitialized) {
                    MeasurementCore.ensureComponent(startedLogger);
                    startedLogger.verbose.log(adPersonalization, "Default ad personalization consent from Manifest");
                }

                ConsentValue adUserData = config.readConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // Three-way DMA choice. A manifest ad user data default wins when source -10 may
                // override the stored DMA source. Otherwise, with a gmp app id and a DMA source of
                // 0 or 30, an empty DMA consent with source -10 is set. Otherwise, without a gmp
                // app id, the launch bundle may supply DMA consent and the allow_personalized_ads
                // user property.
                if (adUserData != uninitialized && ConsentState.canOverride(-10, dmaSource)) {
                    MeasurementCore.ensureStarted(analytics);
                    EnumMap adUserDataMap = new EnumMap<>(ConsentType.class);
                    adUserDataMap.put(ConsentType.AD_USER_DATA, adUserData);
                    analytics.setDmaConsent(new DmaConsent(adUserDataMap, -10, null, null), true);
                } else if (!TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementCore.ensureStarted(analytics);
                    analytics.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else {
                    dma: {
                        if (TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId()) && launchParams != null) {
                            Bundle dmaBundle = launchParams.bundle;
                            if (dmaBundle != null && ConsentState.canOverride(30, dmaSource)) {
                                DmaConsent dmaConsent = DmaConsent.fromBundle(30, dmaBundle);
                                Iterator iterator = dmaConsent.values.values().iterator();
                                // This is the same all-UNINITIALIZED check used for storage
                                // consent: a bundle with no real values is not applied.
                                do {
                                    if (!iterator.hasNext()) {
                                        break dma;
                                    }
                                } while (iterator.next() == ConsentValue.UNINITIALIZED);
                                MeasurementCore.ensureStarted(analytics);
                                analytics.setDmaConsent(dmaConsent, true);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId()) && launchParams != null) {
                        Bundle adsBundle = launchParams.bundle;
                        // allow_personalized_ads is taken from the bundle only when no value is
                        // stored yet, so an existing stored preference is not overwritten here.
                        if (adsBundle != null && persistedConfig.allowAdsPref.get() == null) {
                            Boolean allowAds = DmaConsent.readAllowPersonalizedAds(adsBundle);
                            if (allowAds != null) {
                                MeasurementCore.ensureStarted(analytics);
                                String value = allowAds.toString();
                                String origin = launchParams.origin;
                                analytics.clock().getClass();
                                analytics.setUserProperty(origin, "allow_personalized_ads", value, false, System.currentTimeMillis());
                            }
                        }
                    }
                }

                Boolean tcfEnabled = config.readBoolean("google_analytics_tcf_data_enabled");
                // A missing TCF flag counts as enabled; only an explicit false turns the TCF
                // client off.
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementCore.ensureComponent(startedLogger);
                    startedLogger.debug.log("TCF client enabled.");
                    MeasurementCore.ensureStarted(analytics);
                    analytics.checkOnWorker();
                    analytics.logger().debug.log("Register tcfPrefChangeListener.");
                    // The preference listener and its TcfRunnable are created only the first time,
                    // and later runs reuse the same instances when registering.
                    if (analytics.prefListener == null) {
                        MeasurementCore owner = (MeasurementCore) analytics.core;
                        analytics.tcfRunnable = new TcfRunnable(analytics, owner, 1);
                        analytics.prefListener = new PrefChangeListener(1, analytics);
                    }
                    analytics.persisted().defaultPrefs().registerOnSharedPreferenceChangeListener(analytics.prefListener);
                    MeasurementCore.ensureStarted(analytics);
                    analytics.updateTcf();
                }

                LongPref firstOpen = persistedConfig.firstOpenTime;
                // First open time is saved only when it is still 0, so the original value survives
                // later restarts.
                if (firstOpen.get() == 0L) {
                    MeasurementCore.ensureComponent(startedLogger);
                    Long firstOpenTime = startTime;
                    startedLogger.verbose.log(firstOpenTime, "Persisting first open");
                    firstOpen.set(startTime);
                }
                MeasurementCore.ensureStarted(analytics);
                analytics.tracker.start();

                // If uploading is not possible, the only work is to log diagnostics, and only when
                // measurement is enabled. Otherwise stored app ids are reconciled and the service
                // work starts. break startup skips the rest when neither a gmp app id nor an admob
                // app id is present.
                startup: {
                    if (!startedCore.isUploadingPossible()) {
                        if (startedCore.isEnabled()) {
                            MeasurementCore.ensureInitialized(startedUtils);

                            if (!startedUtils.hasPermission("android.permission.INTERNET")) {
                                MeasurementCore.ensureComponent(startedLogger);
                                startedLogger.error.log("App is missing INTERNET permission");
                            }
                            if (!startedUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                MeasurementCore.ensureComponent(startedLogger);
                                startedLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = startedCore.context;

                            // Receiver and service registration is not checked for instant apps or
                            // when the config skips service checks.
                            if (!PackageWrapper.of(context).isInstantApp() && !config.skipsServiceChecks()) {
                                if (!MeasurementUtils.isReceiverEnabled(context)) {
                                    MeasurementCore.ensureComponent(startedLogger);
                                    startedLogger.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(context)) {
                                    MeasurementCore.ensureComponent(startedLogger);
                                    startedLogger.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            MeasurementCore.ensureComponent(startedLogger);
                            startedLogger.error.log("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean isEmpty = TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId());
                        StringPref appInstanceId = persistedConfig.appInstanceId;
                        ids: {
                            // The ids block is skipped only when both the gmp app id and the admob
                            // app id are empty.
                            if (isEmpty) {
                                AppMetadata idMetadata = startedCore.getAppMetadata();
                                idMetadata.checkInitialized();
                                if (TextUtils.isEmpty(idMetadata.admobAppId)) {
                                    break ids;
                                }
                            }
                            startedCore.verifyAppId();
                            String gmpAppId = startedCore.getAppMetadata().gmpAppId();
                            persistedConfig.checkOnWorker();
                            String storedGmpAppId = persistedConfig.prefs().getString("gmp_app_id", null);
                            AppMetadata admobMetadata = startedCore.getAppMetadata();
                            admobMetadata.checkInitialized();
                            String admobAppId = admobMetadata.admobAppId;
                            persistedConfig.checkOnWorker();
                            // When appIdsChanged reports a change, the stored preferences are
                            // wiped, local data and the service connection are reset, first open
                            // time is saved again, and the app instance id is cleared.
                            if (MeasurementUtils.appIdsChanged(gmpAppId, storedGmpAppId, admobAppId, persistedConfig.prefs().getString("admob_app_id", null))) {
                                MeasurementCore.ensureComponent(startedLogger);
                                startedLogger.info.log("Rechecking which service to use due to a GMP App Id change");
                                persistedConfig.checkOnWorker();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before clear() and written back
                                // afterwards, so the enabled choice survives the wipe. contains()
                                // separates "never set" from a stored true.
                                if (persistedConfig.prefs().contains("measurement_enabled")) {
                                    measurementEnabled = persistedConfig.prefs().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor clearEditor = persistedConfig.prefs().edit();
                                clearEditor.clear();
                                clearEditor.apply();
                                if (measurementEnabled != null) {
                                    persistedConfig.checkOnWorker();
                                    SharedPreferences.Editor enabledEditor = persistedConfig.prefs().edit();
                                    enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    enabledEditor.apply();
                                }
                                MeasurementCore.ensureStarted(startedCore.localStore);
                                startedCore.localStore.resetData();
                                startedCore.serviceClient.resetConnection();
                                startedCore.serviceClient.reconnect();
                                firstOpen.set(startTime);
                                appInstanceId.set(null);
                            }
                            // The current ids are saved after any reset, so the next startup
                            // compares against them.
                            String newGmpAppId = startedCore.getAppMetadata().gmpAppId();
                            persistedConfig.checkOnWorker();
                            SharedPreferences.Editor gmpEditor = persistedConfig.prefs().edit();
                            gmpEditor.putString("gmp_app_id", newGmpAppId);
                            gmpEditor.apply();
                            AppMetadata newMetadata = startedCore.getAppMetadata();
                            newMetadata.checkInitialized();
                            String newAdmobAppId = newMetadata.admobAppId;
                            persistedConfig.checkOnWorker();
                            SharedPreferences.Editor admobEditor = persistedConfig.prefs().edit();
                            admobEditor.putString("admob_app_id", newAdmobAppId);
                            admobEditor.apply();
                        }
                        // Without analytics storage consent, the app instance id is cleared before
                        // it is cached in analytics.
                        if (!persistedConfig.consent().isGranted(analyticsType)) {
                            appInstanceId.set(null);
                        }
                        MeasurementCore.ensureStarted(analytics);
                        analytics.setCachedAppInstanceId(appInstanceId.get());

                        MeasurementCore.ensureInitialized(startedUtils);
                        // If the remote config class cannot be loaded, any stored rollouts are
                        // discarded with a warning.
                        try {
                            startedUtils.context().getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            StringPref rollouts = persistedConfig.rollouts;
                            if (!TextUtils.isEmpty(rollouts.get())) {
                                MeasurementCore.ensureComponent(startedLogger);
                                startedLogger.warn.log("Remote config removed with active feature rollouts");
                                rollouts.set(null);
                            }
                        }
                        if (TextUtils.isEmpty(startedCore.getAppMetadata().gmpAppId())) {
                            AppMetadata checkMetadata = startedCore.getAppMetadata();
                            checkMetadata.checkInitialized();
                            if (TextUtils.isEmpty(checkMetadata.admobAppId)) {
                                break startup;
                            }
                        }
                        boolean enabled = startedCore.isEnabled();
                        SharedPreferences sharedPreferences = persistedConfig.preferences;
                        // The deferred collection flag is written only when the preferences are
                        // missing or do not contain it yet, and collection is not deactivated in
                        // the config. It is set to the opposite of isEnabled().
                        if (sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) {
                            Boolean deactivated = config.readBoolean("firebase_analytics_collection_deactivated");
                            if (deactivated == null || !deactivated) {
                                persistedConfig.setDeferredCollection(!enabled);
                            }
                        }
                        if (enabled) {
                            MeasurementCore.ensureStarted(analytics);
                            analytics.onCollectionEnabled();
                        }
                        SessionTracker sessionTracker = startedCore.sessionTracker;
                        MeasurementCore.ensureStarted(sessionTracker);
                        sessionTracker.activityTracker.reset();

                        // Asks the service for the app instance id, then queues a ServiceTask with
                        // app data and the stored default event parameters as a bundle.
                        startedCore.getServiceClient().fetchAppInstanceId(new AtomicReference<>());
                        ServiceClient client = startedCore.getServiceClient();
                        Bundle defaultParams = persistedConfig.defaultParams.toBundle();
                        client.checkOnWorker();
                        client.checkInitialized();
                        AppData appData = client.buildAppData(false);
                        client.runOnService(new ServiceTask(client, appData, defaultParams, 13));
                    }
                }
                FlagHolder.get();
                // The flag and mode are checked again here. The trigger upload runs on a new plain
                // thread instead of the worker.
                if (config.isEnabled(null, ConfigFlags.triggerUrisEnabled)) {
                    MeasurementCore.ensureInitialized(startedUtils);
                    startedUtils.checkOnWorker();
                    if (startedUtils.triggerUriMode() == 1L) {
                        MeasurementCore.ensureStarted(analytics);
                        TriggerUploadTask uploadTask = new TriggerUploadTask(analytics, 0);
                        new Thread(uploadTask).start();
                    }
                }
                // initFlag is set only after every earlier step has finished without throwing.
                persistedConfig.initFlag.set(true);
                return;
            }
            // Kind 13. Applies a conditional property to stored upload data: a null property value
            // means delete, and any other value means save. Both paths look up the app data by its
            // id and do nothing if no data is found for that app.
            case 13: {
                ((ServiceBinder) this.primary).uploadManager.verifyReady();
                if (((ConditionalProperty) this.secondary).property.value() == null) {
                    UploadManager manager = ((ServiceBinder) this.primary).uploadManager;
                    ConditionalProperty property = (ConditionalProperty) this.secondary;

                    String appId = property.appId;
                    Checks.notNull(appId);
                    AppData appData = manager.findAppData(appId);
                    if (appData != null) {
                        manager.deleteProperty(property, appData);
                    }
                    return;
                }
                UploadManager manager = ((ServiceBinder) this.primary).uploadManager;
                ConditionalProperty property = (ConditionalProperty) this.secondary;

                String appId = property.appId;
                Checks.notNull(appId);
                AppData appData = manager.findAppData(appId);
                if (appData != null) {
                    manager.saveProperty(property, appData);
                }
                return;
            }
            // Kind 14. Queues consent updates only on API 30 and above; on older releases the list
            // is dropped. For example, if the stored timestamp is 1000, an update at 1500 is
            // queued, while updates at 1000 or 900 are skipped. persistConsentUpdates runs even
            // when nothing was added.
            case 14: {
                AnalyticsEngine engine = (AnalyticsEngine) this.secondary;
                List<ConsentUpdate> list = (List<ConsentUpdate>) this.primary;
                engine.checkOnWorker();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray timestamps = engine.persisted().consentTimestamps();
                    for (ConsentUpdate update : list) {
                        // Only updates newer than the stored timestamp are queued.
                        if (!timestamps.contains(update.id) || (Long) timestamps.get(update.id) < update.timestamp) {
                            engine.pendingConsentUpdates().add(update);
                        }
                    }
                    engine.persistConsentUpdates();
                }
                return;
            }
            // Kind 15. Records a new id on the app metadata. onIdChanged runs only if there was a
            // previous id and it differs, so the first id (after null) and repeats of the same id
            // trigger nothing.
            case 15: {
                String newId = (String) this.primary;
                CoreComponent component = (AnalyticsEngine) this.secondary;
                AppMetadata metadata = component.getAppMetadata();
                String currentId = metadata.lastId;
                boolean changed = currentId != null && !currentId.equals(newId);
                metadata.lastId = newId;
                if (changed) {
                    component.getAppMetadata().onIdChanged();
                    return;
                }
                return;
            }
            // Kind 16. Answers a session id request through the BundleReceiver. An id is sent only
            // when analytics storage consent is granted, the session has not expired, and the
            // stored id is non-zero; otherwise null is sent. Only a RemoteException from sending
            // null is caught and logged.
            case 16: {
                SessionProvider provider = ((AnalyticsEngine) this.primary).getSessionProvider();
                Long sessionId;
                if (!provider.persisted().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    provider.logger().notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    PersistedConfig persisted = provider.persisted();
                    provider.clock().getClass();
                    if (!persisted.isSessionExpired(System.currentTimeMillis()) && provider.persisted().sessionId.get() != 0L) {
                        sessionId = provider.persisted().sessionId.get();
                    } else {
                        sessionId = null;
                    }
                }
                if (sessionId != null) {
                    MeasurementUtils utils = ((MeasurementCore) ((AnalyticsEngine) this.primary).core).utils;
                    MeasurementCore.ensureInitialized(utils);
                    utils.sendLong((BundleReceiver) this.secondary, sessionId);
                    return;
                }
                try {
                    ((BundleReceiver) this.secondary).send(null);
                    return;
                } catch (RemoteException e) {
                    MeasurementLogger logger = ((MeasurementCore) ((AnalyticsEngine) this.primary).core).logger;
                    MeasurementCore.ensureComponent(logger);
                    logger.error.log(e, "getSessionId failed with exception");
                    return;
                }
            }
            // Kind 17. Passes the Boolean held in secondary to setMeasurementEnabled.
            case 17:
                ((AnalyticsEngine) this.primary).setMeasurementEnabled((Boolean) this.secondary, true);
                return;
            // Kind 18. Stores the proposed DMA consent only if its source can override the stored
            // one; a lower-precedence proposal is logged and ignored. After storing, if the
            // service client is not using the remote service or the service version is at least
            // 241200, the update is sent through a ServiceCallTask. Otherwise the client is
            // restarted.
            case 18: {
                PersistedConfig persisted = ((AnalyticsEngine) this.primary).persisted();
                DmaConsent proposed = (DmaConsent) this.secondary;
                persisted.checkOnWorker();
                DmaConsent stored = DmaConsent.parse(persisted.prefs().getString("dma_consent_settings", null));
                if (ConsentState.canOverride(proposed.source, stored.source)) {
                    SharedPreferences.Editor edit = persisted.prefs().edit();
                    edit.putString("dma_consent_settings", proposed.serialized);
                    edit.apply();
                    ((AnalyticsEngine) this.primary).logger().verbose.log((DmaConsent) this.secondary, "Setting DMA consent(FE)");
                    ServiceClient client = ((AnalyticsEngine) this.primary).getServiceClient();
                    client.checkOnWorker();
                    client.checkInitialized();
                    if (!client.usesRemoteService() || client.utils().serviceVersion() >= 241200) {
                        ServiceClient client2 = ((AnalyticsEngine) this.primary).getServiceClient();
                        client2.checkOnWorker();
                        client2.checkInitialized();
                        client2.runOnService(new ServiceCallTask(client2, 1));
                        return;
                    } else {
                        ((AnalyticsEngine) this.primary).getServiceClient().restart(false);
                        return;
                    }
                }
                Integer source = ((DmaConsent) this.secondary).source;
                ((AnalyticsEngine) this.primary).logger().info.log(source, "Lower precedence consent source ignored, proposed source");
                return;
            }
            // Kind 19. Sets or clears the event interceptor. A null interceptor always clears it.
            // A non-null one may replace only an empty slot or the same instance; otherwise
            // Checks.state rejects it.
            case 19: {
                AnalyticsEngine engine = ((AppMeasurementDynamiteService) this.primary).core.analytics;
                MeasurementCore.ensureStarted(engine);
                EventInterceptor interceptor = (EventInterceptor) this.secondary;
                engine.checkOnWorker();
                engine.checkInitialized();
                if (interceptor != null) {
                    EventInterceptor current = engine.eventInterceptor;
                    if (interceptor != current) {
                        Checks.state("EventInterceptor already set.", current == null);
                    }
                }
                engine.eventInterceptor = interceptor;
                return;
            }
            // Kind 20. Sends the current screen to the remote service. A null ScreenInfo sends id
            // 0 and null names. recordServiceCall runs only after the remote call succeeds.
            case 20: {
                ServiceClient client = (ServiceClient) this.primary;
                RemoteMeasurementService service = client.service;
                if (service == null) {
                    client.logger().error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) this.secondary;
                    if (screen == null) {
                        service.setCurrentScreen(0L, null, null, ((ServiceClient) this.primary).context().getPackageName());
                    } else {
                        service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((ServiceClient) this.primary).context().getPackageName());
                    }
                    ((ServiceClient) this.primary).recordServiceCall();
                    return;
                } catch (RemoteException e) {
                    ((ServiceClient) this.primary).logger().error.log(e, "Failed to send current screen to the service");
                    return;
                }
            }
            // Kind 21. Handles a service disconnect on the worker thread. It reconnects only if a
            // service was held, so a repeated disconnect notice does nothing.
            case 21: {
                ServiceClient client = ((ServiceConnectionHandler) this.primary).client;
                ComponentName componentName = (ComponentName) this.secondary;
                client.checkOnWorker();
                if (client.service != null) {
                    client.service = null;
                    client.logger().verbose.log(componentName, "Disconnected from device MeasurementService");
                    client.checkOnWorker();
                    client.reconnect();
                    return;
                }
                return;
            }
            case 22: {
                ((UploadManager) this.secondary).verifyReady();
                UploadManager manager = (UploadManager) this.secondary;
                Runnable runnable = (Runnable) this.primary;
                // The pending list is created when first needed, on the worker thread.
                // processQueue runs after the add, so the new runnable is handled together with
                // any earlier ones.
                manager.scheduler().checkOnWorker();
                if (manager.pendingTasks == null) {
                    manager.pendingTasks = new ArrayList<>();
                }
                manager.pendingTasks.add(runnable);
                ((UploadManager) this.secondary).processQueue();
                return;
            }
            // Kind 23, upload manager startup. It creates the state, database, preferences, gate,
            // timer, conditions and transport in that order, logs if the registered and
            // initialized counts differ, and marks the manager initialized. It then purges expired
            // data and stale trigger URIs, saves the first start time, and starts uploads.
            case 23: {
                UploadManager manager = (UploadManager) this.primary;
                manager.scheduler().checkOnWorker();
                manager.uploadState = new UploadState(manager);

                MeasurementDatabase database = new MeasurementDatabase(manager);
                database.initialize();
                manager.database = database;
                AppConfig config = manager.getConfig();
                ConfigProvider provider = manager.provider;
                // notNull requires the manager to have a provider before it is given to the
                // config.
                Checks.notNull(provider);
                config.provider = provider;
                UploadPreferences uploadPrefs = new UploadPreferences(manager);
                uploadPrefs.initialize();
                manager.uploadPrefs = uploadPrefs;
                UploadGate uploadGate = new UploadGate(manager);
                uploadGate.initialize();
                manager.uploadGate = uploadGate;
                UploadTimer uploadTimer = new UploadTimer(manager);
                uploadTimer.initialize();
                manager.uploadTimer = uploadTimer;
                UploadConditions conditions = new UploadConditions(manager);
                conditions.initialize();
                manager.conditions = conditions;
                manager.transport = new UploadTransport(manager);
                if (manager.registeredCount != manager.initializedCount) {
                    MeasurementLogger logger = manager.logger();
                    Integer registered = manager.registeredCount;
                    Integer initialized = manager.initializedCount;

                    logger.error.log(registered, initialized, "Not all upload components initialized");
                }
                manager.initialized = true;

                UploadManager startedManager = (UploadManager) this.primary;
                startedManager.scheduler().checkOnWorker();
                MeasurementDatabase purgeDatabase = startedManager.database;
                UploadManager.checkComponent(purgeDatabase);
                purgeDatabase.purgeExpired();

                MeasurementDatabase triggerDatabase = startedManager.database;
                UploadManager.checkComponent(triggerDatabase);
                triggerDatabase.checkOnWorker();
                triggerDatabase.checkInitialized();
                // Deletes rows whose timestamp is further from now than the retention flag, in
                // either direction. For example, with retention 1000 and now 5000, a row at 3500
                // is deleted and a row at 4200 is kept. A retention of 0 skips the purge.
                if (triggerDatabase.exists()) {
                    ConfigFlag retention = ConfigFlags.triggerUriRetention;
                    if (((Long) retention.get(null)).longValue() != 0L) {
                        SQLiteDatabase sqLiteDatabase = triggerDatabase.getDatabase();
                        triggerDatabase.clock().getClass();
                        int deleted = sqLiteDatabase.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(retention.get(null))});
                        if (deleted > 0) {
                            MeasurementLogger logger = triggerDatabase.logger();
                            Integer rowsDeleted = deleted;
                            logger.verbose.log(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // First start time is saved only once, while it is still 0.
                if (startedManager.uploadPrefs.firstStartTime.get() == 0L) {
                    LongPref firstStart = startedManager.uploadPrefs.firstStartTime;
                    startedManager.clock().getClass();
                    firstStart.set(System.currentTimeMillis());
                }
                startedManager.startUploads();
                return;
            }
            // Kind 24. Runs a continuation that returns a value. A canceled source task cancels
            // the result; otherwise the value or exception from then() is set on the result. An
            // ExecutionFailure is unwrapped to its cause when that cause is an Exception; any
            // other cause leaves the wrapper itself as the failure.
            case 24:
                if (((TaskState) this.secondary).canceled) {
                    ((ContinuationHandler) this.primary).result.setCanceled();
                } else {
                    Object value;
                    try {
                        value = ((ContinuationHandler) this.primary).continuation.then((PendingTask) this.secondary);
                    } catch (ExecutionFailure e) {
                        Throwable cause = e.getCause();

                        if (cause instanceof Exception) {
                            ((ContinuationHandler) this.primary).result.setException((Exception) cause);
                            return;
                        }

                        ((ContinuationHandler) this.primary).result.setException(e);
                        return;
                    } catch (Exception e) {
                        ((ContinuationHandler) this.primary).result.setException(e);
                        return;
                    }
                    ((ContinuationHandler) this.primary).result.setResult(value);
                }
                return;
            // Kind 25. Runs a continuation that returns another task, and links the result to that
            // task by registering the handler for success, failure and cancellation on the default
            // executor. Exceptions are unwrapped as in kind 24, and a null task fails with a
            // NullPointerException.
            case 25: {
                PendingTask next;
                try {
                    next = (PendingTask) ((ContinuationHandler) this.primary).continuation.then((PendingTask) this.secondary);
                } catch (ExecutionFailure e) {
                    Throwable cause = e.getCause();

                    if (cause instanceof Exception) {
                        ((ContinuationHandler) this.primary).result.setException((Exception) cause);
                        return;
                    }

                    ((ContinuationHandler) this.primary).result.setException(e);
                    return;
                } catch (Exception e) {
                    ((ContinuationHandler) this.primary).result.setException(e);
                    return;
                }

                if (next == null) {
                    ((ContinuationHandler) this.primary).onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }

                ContinuationHandler handler = (ContinuationHandler) this.primary;
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                next.addSuccessListener(executor, handler);
                next.addFailureListener(executor, (ContinuationHandler) this.primary);

                ContinuationHandler cancelTarget = (ContinuationHandler) this.primary;
                // The next task is cast to TaskState so its listener list can be reached directly.
                // The cancel callback uses the handler as its CancelHandler.
                TaskState nextState = (TaskState) next;
                ListenerCallback cancelCallback = new ListenerCallback(executor, (CancelHandler) cancelTarget);
                nextState.listeners.add(cancelCallback);
                nextState.flushListeners();
                return;
            }
            case 26:
                dispatchComplete();
                return;
            case 27:
                dispatchFailure();
                return;
            case 28:
                // Kind 28. Passes the task's result to the success listener under the same target
                // lock as kinds 26 and 27.
                synchronized (((ListenerCallback) this.primary).target) {
                    SuccessHandler successListener = (SuccessHandler) ((ListenerCallback) this.primary).listener;

                    if (successListener != null) {
                        successListener.onSuccess(((PendingTask) this.secondary).getResult());
                    }
                }
                return;

            // Success continuation: the target is a SuccessStep applied to the task's result.
            // Unlike kind 24, a CancellationException from then() cancels instead of failing. A
            // non-null returned task is linked to the callback the same way as in kind 25.
            default: {
                TaskState next;
                try {
                    next = ((SuccessStep) ((ListenerCallback) this.primary).target).then(((PendingTask) this.secondary).getResult());
                } catch (ExecutionFailure e) {
                    Throwable cause = e.getCause();

                    if (cause instanceof Exception) {
                        ((ListenerCallback) this.primary).onFailure((Exception) cause);
                        return;
                    }

                    ((ListenerCallback) this.primary).onFailure(e);
                    return;
                } catch (CancellationException e) {
                    ((ListenerCallback) this.primary).onCanceled();
                    return;
                } catch (Exception e) {
                    ((ListenerCallback) this.primary).onFailure(e);
                    return;
                }

                if (next == null) {
                    ((ListenerCallback) this.primary).onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }

                ListenerCallback callback = (ListenerCallback) this.primary;
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                next.addSuccessListener(executor, callback);
                next.addFailureListener(executor, (ListenerCallback) this.primary);

                ListenerCallback cancelTarget = (ListenerCallback) this.primary;
                ListenerCallback cancelCallback = new ListenerCallback(executor, (CancelHandler) cancelTarget);
                next.listeners.add(cancelCallback);
                next.flushListeners();
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Only kind 3 gets a descriptive string that names its callback adapter; every other kind
        // uses the default Object string.
        switch (this.kind) {
            case 3:
                return TaskRunnable.class.getSimpleName() + "," + (FutureCallbackAdapter) this.primary;
            default:
                return super.toString();
        }
    }

    /**
     * Takes arguments in the order (secondary, primary, kind), which differs from the first
     * constructor. Arguments passed in the wrong order land in the wrong fields without any error.
     */
    public TaskRunnable(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 22: runnable is queued on manager and the queue is processed.
     */
    public TaskRunnable(UploadManager manager, Runnable runnable) {
        // The runnable goes into primary and the manager into secondary, matching the casts in
        // case 22.
        this.kind = 22;
        this.secondary = manager;
        this.primary = runnable;
    }
}
