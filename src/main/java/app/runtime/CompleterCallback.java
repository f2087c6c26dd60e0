package app.runtime;

import app.cameraimpl.SessionCaptureCallback;
import app.futures.FutureCompleter;

// Completes a completer when its capture request ends.
public final class CompleterCallback extends SessionCaptureCallback {
    public final FutureCompleter completer;
    // Only kind 1 (a single trigger request) is used.
    public final int kind;

    public CompleterCallback(FutureCompleter completer, int kind) {
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void onCaptureCompleted(Object result) {
        completer.set(null);
    }

    @Override
    public void onCaptureFailed(Object failure) {
        completer.setException(new IllegalStateException("Capture request failed: " + failure));
    }
}
