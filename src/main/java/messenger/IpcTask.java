package messenger;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.TimeUnit;

import app.runnables.TaskRunnable;

// Sends the queued requests of a connected IpcConnection; each times out after 30 s (TaskRunnable
// kind 6). Kind 0 is the only kind.
public class IpcTask implements Runnable {
    public final IpcConnection connection;

    public IpcTask(IpcConnection connection, int kind) {
        this.connection = connection;
    }

    @Override
    public void run() {
        IpcConnection c = connection;
        while (true) {
            PendingRequest request;
            synchronized (c) {
                if (c.state != 2) {
                    return;
                }
                request = c.queue.poll();
                if (request == null) {
                    c.releaseIfIdle();
                    return;
                }
                c.pendingRequests.put(request.requestId, request);
                c.client.executor.schedule(new TaskRunnable(request, 6, c), 30, TimeUnit.SECONDS);
            }
            Message message = Message.obtain(null, 0, request.requestId, 0);
            message.setData(request.data);
            message.replyTo = c.replyTo;
            try {
                ((Messenger) c.messenger.first).send(message);
            } catch (RemoteException e) {
                c.fail(e.getMessage(), 2);
            }
        }
    }
}
