package app.runtime;

import app.cameraimpl.SessionCaptureCallback;
import app.futures.FutureCompleter;

// Completes a completer when its capture request completes.
public final class CompleterCallback extends SessionCaptureCallback {
    public final FutureCompleter completer;

    // Only kind 1 (a single trigger request) is used.
    public CompleterCallback(FutureCompleter completer, int kind) {
        this.completer = completer;
    }

    @Override
    public void onCaptureCompleted(Object result) {
        completer.set(null);
    }
}
