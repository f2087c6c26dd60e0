/*
 * Tests TaskRunnable kinds 0 to 10 by running each directly on the test thread under Robolectric.
 * The kinds cover an overflow popup, plain work, chained and callback futures, a Messenger-based
 * IPC connection, sign-in results, held results, sign-in responses and connection-failure
 * resolution. The fields build one ApiManager connection for a single key with a mocked client.
 * Many assertions read the failure status that the runs record on that key's handler.
 */
package app.runnables;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import accounts.*;
import apimanager.*;
import availability.*;
import client.*;
import completion.*;
import connection.*;
import futures.*;
import ipc.*;
import listenable.*;
import menu.*;
import messenger.*;
import queue.*;
import signin.*;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableIpcTest {
    ApiManager manager = new ApiManager();
    ApiKey key = new ApiKey();
    ApiClient client = mock(ApiClient.class);
    /**
     * connect must run before the handler lookup below, which finds the handler it registered for
     * key.
     */
    SignInConnection conn = manager.connect(key, client);
    ClientHandler handler = manager.handlers.get(key);
    Set<String> scopes = Set.of("s");
    Application app = RuntimeEnvironment.getApplication();
    ConnectionStatus ok = new ConnectionStatus(0);

    static void run(Object p, int kind, Object s) {
        new TaskRunnable(p, kind, s).run();
    }

    static Throwable err(CompletableFuture<?> f) {
        // Returns the future's failure, or null if it succeeded.
        return f.handle((v, t) -> t).join();
    }

    /**
     * Reads the status code of the handler's recorded failure; it throws NullPointerException if
     * none was recorded.
     */
    int failed() {
        return handler.failure.statusCode;
    }

    @Test
    public void popup() {
        var act = Robolectric.setupActivity(Activity.class);
        View anchor = new View(act);
        act.setContentView(anchor);
        var p = new OverflowPresenter();
        p.menu = new MenuModel();
        MenuModel[] told = {null};
        p.menu.callback = m -> told[0] = m;
        p.menuView = new View(act);
        p.postedOpenRunnable = () -> {};
        OverflowPopup popup = new OverflowPopup(new View(act), anchor);
        // While menuView is an unattached view, the popup is not shown.
        run(p, 0, popup);
        assertFalse(popup.isShowing());
        p.menuView = anchor;
        // With menuView set to the attached anchor, the popup shows, the menu callback gets the
        // menu, and the posted runnable is cleared.
        run(p, 0, popup);
        assertSame(p.menu, told[0]);
        assertTrue(popup.isShowing());
        assertSame(popup, p.overflowPopup);
        assertNull(p.postedOpenRunnable);
    }

    @Test
    public void runsWork() {
        List<String> ran = new ArrayList<>();
        run(null, 1, (Runnable) () -> ran.add("1"));
        WorkQueue q = new WorkQueue();
        q.pending.add(() -> ran.add("4"));
        // Kind 4 runs the work queue's pending runnables, after kind 1 ran a plain runnable.
        run(null, 4, q);
        assertEquals(Arrays.asList("1", "4"), ran);
    }

    static CompletableFuture<Object> chain(ListenableTask<?> in) {
        // Running the input first makes it complete before kind 2 transfers its outcome.
        in.run();
        ChainedFuture f = new ChainedFuture();
        f.inputFuture = in;
        run(f, 2, in);
        // Kind 2 drops its reference to the input once it has copied the outcome.
        assertNull(f.inputFuture);
        return f.completer.future;
    }

    @Test
    public void chainedFuture() {
        ListenableTask<?> gone = new ListenableTask<>(() -> "c");
        gone.cancel(false);
        assertTrue(chain(gone).isCancelled());
        assertEquals("v", chain(new ListenableTask<>(() -> "v")).join());
        // A failing input reaches the chained future as a throwable whose message is "x".
        assertEquals("x", err(chain(new ListenableTask<>(() -> {
            throw new IOException("x");
        }))).getMessage());
    }

    @Test
    public void callbackAdapter() throws Exception {
        Completer yes = new Completer(), bad = new Completer(), none = new Completer();
        run(new FutureCallbackAdapter(yes), 3, CompletableFuture.completedFuture("v"));
        run(new FutureCallbackAdapter(bad), 3, CompletableFuture.failedFuture(new IOException("x")));
        Future<?> nc = mock(Future.class);
        // An ExecutionException with a null cause is delivered to the completer as itself.
        ExecutionException ee = new ExecutionException(null);
        when(nc.get()).thenThrow(ee);
        TaskRunnable r = new TaskRunnable(new FutureCallbackAdapter(none), 3, nc);
        r.run();
        assertEquals("v", yes.future.join());
        assertEquals("x", err(bad.future).getMessage());
        assertSame(ee, err(none.future));
        // toString names the runnable and the class of its primary object.
        assertTrue(r.toString().startsWith("TaskRunnable,futures.FutureCallbackAdapter@"));
    }

    IpcConnection ipc(ScheduledExecutorService ex) {
        // Binds with an intent for package "p" and the given executor, which may be null.
        return new IpcConnection(new IpcConnection.Client(app, ex, new Intent().setPackage("p")));
    }

    @Test
    public void ipcFlow() throws Exception {
        var ex = mock(ScheduledExecutorService.class);
        // execute runs its argument at once, while schedule is only recorded, so the test decides
        // when each timeout fires.
        doAnswer(i -> { i.<Runnable>getArgument(0).run(); return null; }).when(ex).execute(any());
        List<Message> got = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindService(null,
                new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)))).getBinder());
        IpcConnection c = ipc(ex);
        PendingTask a = c.send(null), b = c.send(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        var task = ArgumentCaptor.forClass(Runnable.class);
        // Each send schedules its own 30-second timeout.
        verify(ex, times(2)).schedule(task.capture(), eq(30L), eq(TimeUnit.SECONDS));
        // Replies with what 0 and the first request's arg1, which completes request a.
        got.get(0).replyTo.send(Message.obtain(null, 0, got.get(0).arg1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Firing a's timeout after the reply leaves a successful; b's timeout fails b and unbinds
        // the connection.
        task.getAllValues().get(0).run();
        assertTrue(a.isSuccessful());
        task.getAllValues().get(1).run();
        assertEquals("Timed out waiting for response", b.getException().getMessage());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(c));
        IpcConnection nul = ipc(null), bad = ipc(null);
        a = nul.send(null);
        b = bad.send(null);
        // Kind 5 with a null binder fails a pending send with code 0; a plain Binder fails it with
        // a RemoteCallException.
        run(null, 5, nul);
        run(new Binder(), 5, bad);
        RemoteCallException e = (RemoteCallException) a.getException();
        assertEquals("Null service connection", e.getMessage());
        assertEquals(0, e.code);
        assertTrue(b.getException() instanceof RemoteCallException);
        // The two connections' states sum to 8 after these failures.
        assertEquals(8, nul.state + bad.state);
    }

    @Test
    public void signInResult() {
        // A failed status of 8 is recorded on the handler and disconnects the client.
        run(conn, 7, new ConnectionStatus(8));
        assertEquals(8, failed());
        verify(client).disconnect();
        when(client.requiresSignIn()).thenReturn(true);
        // When sign-in is required and no accessor is set, success only marks the connection
        // ready.
        run(conn, 7, ok);
        assertTrue(conn.signInReady);
        verify(client, never()).getRemoteService(any(), any());
        conn.accountAccessor = () -> null;
        conn.scopes = scopes;
        run(conn, 7, ok);
        // With an accessor and scopes, the client is asked for the remote service with both.
        verify(client).getRemoteService(conn.accountAccessor, scopes);
        when(client.requiresSignIn()).thenReturn(false);
        when(client.getScopes()).thenReturn(scopes);
        run(conn, 7, ok);
        // Without sign-in, the accessor passed is null and the scopes come from the client.
        verify(client).getRemoteService(null, scopes);
        doThrow(new SecurityException()).when(client).getRemoteService(null, scopes);
        run(conn, 7, ok);
        // A SecurityException from the broker disconnects with this message and records status 10.
        verify(client).disconnect("Failed to get service from broker.");
        assertEquals(10, failed());
    }

    @Test
    public void heldResult() {
        ResultWrapper w = new ResultWrapper();
        run(new ResultDispatcher(), 8, w);
        boolean[] closed = {false};
        w.result = (AutoCloseable) () -> closed[0] = true;
        // Dispatching an AutoCloseable result closes it before the NullPointerException escapes.
        assertThrows(NullPointerException.class, () -> run(new ResultDispatcher(), 8, w));
        assertTrue(closed[0]);
    }

    @Test
    public void signInResponse() {
        ApiClient signIn = mock(ApiClient.class);
        SignInCoordinator co = new SignInCoordinator(conn, signIn, scopes);
        // A failed sign-in status, or a failed account status, is recorded as the handler failure.
        run(co, 9, new SignInResponse(new ConnectionStatus(7), null));
        assertEquals(7, failed());
        run(co, 9, new SignInResponse(ok, new AccountResponse(new ConnectionStatus(5), null)));
        assertEquals(5, failed());
        run(co, 9, new SignInResponse(ok, new AccountResponse(ok, null)));
        // A successful response with no account binder records status 4.
        assertEquals(4, failed());
        Binder local = new Binder();
        AccountAccessor acc = () -> local;
        // Attaching the accessor as a local interface lets the coordinator use it directly.
        local.attachInterface(acc, "com.google.android.gms.common.internal.IAccountAccessor");
        conn.signInReady = true;
        run(co, 9, new SignInResponse(ok, new AccountResponse(ok, local)));
        verify(client).getRemoteService(acc, scopes);
        Binder remote = new Binder();
        SignInResponse rem = new SignInResponse(ok, new AccountResponse(ok, remote));
        run(co, 9, rem);
        // A binder with no local interface is wrapped in a proxy that returns the raw binder.
        assertSame(remote, ((AccountAccessorProxy) conn.accountAccessor).asBinder());
        handler.failure = null;
        // Null scopes also record status 4; across all six runs the sign-in client is disconnected
        // each time.
        run(new SignInCoordinator(conn, signIn, null), 9, rem);
        assertEquals(4, failed());
        verify(signIn, times(6)).disconnect();
    }

    static AlertDialog dialog(ConnectionFailureCallback cb, int code) {
        // Uses client id 3, then returns the newest dialog shown.
        run(cb, 10, new FailedConnection(new ConnectionStatus(code), 3));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void connectionFailure() {
        var act = Robolectric.setupActivity(Activity.class);
        ConnectionFailureCallback cb = new ConnectionFailureCallback(new LifecycleHost(act), manager, new AvailabilityChecker());
        FailedConnection f13 = new FailedConnection(new ConnectionStatus(13), handler.clientId);
        // Before the callback is started, a failure for the handler's client is not recorded.
        run(cb, 10, f13);
        assertNull(handler.failure);
        cb.started = true;
        PendingIntent pi = PendingIntent.getActivity(act, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Status 6 with a PendingIntent launches the resolution activity for result, carrying the
        // intent and client id.
        run(cb, 10, new FailedConnection(new ConnectionStatus(6, pi), 3));
        var r = shadowOf(act).getNextStartedActivityForResult();
        var i = r.intent;
        assertEquals(1, r.requestCode);
        assertTrue(i.getComponent().getClassName().endsWith(".GoogleApiActivity"));
        assertSame(pi, i.getParcelableExtra("pending_intent"));
        assertEquals(3, i.getIntExtra("failing_client_id", 0));
        assertFalse(i.getBooleanExtra("notify_manager", true));
        AlertDialog error = dialog(cb, 2), updating = dialog(cb, 18);
        assertTrue(error.isShowing());
        // Code 2 shows an error dialog; code 18 creates a dialog that is not shown and registers
        // no package receiver.
        assertFalse(updating.isShowing());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof PackageAddedReceiver));
        cb.pendingFailure.set(f13);
        // With f13 pending, handling it again clears the pending slot and records status 13 on the
        // handler.
        run(cb, 10, f13);
        assertNull(cb.pendingFailure.get());
        assertEquals(13, failed());
    }
}
