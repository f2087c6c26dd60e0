/*
 * Drains the connection's queue while its state is 2. Each request is taken and recorded in
 * pendingRequests under the connection's lock, with its timeout scheduled there too. The message
 * is then sent outside the lock. Once the queue is empty, releaseIfIdle runs and the loop ends.
 */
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
        while (true) {
            PendingRequest request;
            synchronized (connection) {
                if (connection.state != 2) {
                    return;
                }
                request = connection.queue.poll();
                if (request == null) {
                    connection.releaseIfIdle();
                    return;
                }
                // Registered together with its timeout before the message leaves, so the entry
                // exists by the time any answer can arrive.
                connection.pendingRequests.put(request.requestId, request);
                connection.client.executor.schedule(new TaskRunnable(request, 6, connection), 30, TimeUnit.SECONDS);
            }
            // arg1 carries the request id, the key under which the request waits in
            // pendingRequests.
            Message message = Message.obtain(null, 0, request.requestId, 0);
            message.setData(request.data);
            message.replyTo = connection.replyTo;
            try {
                ((Messenger) connection.messenger.first).send(message);
            } catch (RemoteException e) {
                connection.fail(e.getMessage(), 2);
            }
        }
    }
}
