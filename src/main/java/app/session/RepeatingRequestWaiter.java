package app.session;

import app.cameraimpl.SessionCaptureCallback;
import app.futures.FutureCompleter;

// Completes its start completer once the repeating request delivers its first capture.
public final class RepeatingRequestWaiter extends SessionCaptureCallback {
    public FutureCompleter startCompleter;

    @Override
    public void onCaptureCompleted(Object result) {
        if (startCompleter != null) {
            startCompleter.set(null);
        }
    }
}
