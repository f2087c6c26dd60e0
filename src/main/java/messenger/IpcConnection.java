package messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.ValuePair;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;

import app.runnables.TaskRunnable;
import ipc.RemoteCallException;
import messaging.PushClient;
import tasks.PendingTask;

// A messenger connection to a bound service. Requests wait in queue until connected, then in
// pendingRequests by id until answered, failed or timed out. State: 0 idle, 1 binding,
// 2 connected, 3 released, 4 failed.
public class IpcConnection implements ServiceConnection, PushClient {
    public final Client client;
    public int state;
    public ValuePair messenger;
    public final ArrayDeque<PendingRequest> queue = new ArrayDeque<>();
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    // Answers come back here, with the request id in arg1.
    public final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    private int nextRequestId;

    public IpcConnection(Client client) {
        this.client = client;
    }

    // Queues the request and binds the service unless binding or connected; the task gets the
    // reply bundle.
    @Override
    public synchronized PendingTask send(Bundle data) {
        PendingRequest request = new PendingRequest(nextRequestId++, data);
        queue.add(request);
        if (state == 2) {
            client.executor.execute(new IpcTask(this, 0));
        } else if (state != 1) {
            state = 1;
            if (!client.context.bindService(client.service, this, Context.BIND_AUTO_CREATE)) {
                fail("Unable to bind to service", 1);
            }
        }
        return request.completion.task;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.executor.execute(new TaskRunnable(binder, 5, this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fail("Service disconnected", 2);
    }

    synchronized boolean answer(Message message) {
        PendingRequest request = pendingRequests.get(message.arg1);
        if (request != null) {
            pendingRequests.remove(message.arg1);
            request.completion.setResult(message.getData());
            releaseIfIdle();
        }
        return true;
    }

    // Unbinds and fails every queued and pending request.
    public synchronized void fail(String message, int code) {
        if (state == 1 || state == 2) {
            client.context.unbindService(this);
        }
        state = 4;
        RemoteCallException e = new RemoteCallException(message, null);
        e.code = code;
        for (PendingRequest request : queue) {
            request.fail(e);
        }
        queue.clear();
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(e);
        }
        pendingRequests.clear();
    }

    public synchronized void releaseIfIdle() {
        if (state == 2 && queue.isEmpty() && pendingRequests.size() == 0) {
            state = 3;
            client.context.unbindService(this);
        }
    }

    // The context that binds the service, the executor that sends and times out requests, and
    // the service's intent.
    public static class Client {
        public final Context context;
        public final ScheduledExecutorService executor;
        public final Intent service;

        public Client(Context context, ScheduledExecutorService executor, Intent service) {
            this.context = context;
            this.executor = executor;
            this.service = service;
        }
    }
}
