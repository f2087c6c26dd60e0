package messenger;

import android.os.Bundle;

import ipc.RemoteCallException;
import tasks.CompletionSource;

// A request sent through an IpcConnection; its answer (a Bundle) or failure completes its task.
public class PendingRequest {
    public final int requestId;
    public final Bundle data;
    public final CompletionSource completion = new CompletionSource();

    public PendingRequest(int requestId, Bundle data) {
        this.requestId = requestId;
        this.data = data;
    }

    public void fail(RemoteCallException e) {
        completion.setException(e);
    }
}
