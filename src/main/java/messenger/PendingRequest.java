package messenger;

import android.os.Bundle;

import completion.Completer;
import ipc.RemoteCallException;

// A request sent through an IpcConnection; its answer (a Bundle) or failure completes completer.
public class PendingRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final Completer completer = new Completer();

    public PendingRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    public void fail(RemoteCallException e) {
        completer.fail(e);
    }
}
