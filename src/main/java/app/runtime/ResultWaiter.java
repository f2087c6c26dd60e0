package app.runtime;

import app.cameraimpl.SessionCaptureCallback;
import app.futures.FutureCompleter;

import java.util.function.Predicate;

// Waits for the first capture result whose 3A state passes the check, and completes with it.
public final class ResultWaiter extends SessionCaptureCallback {
    public final Predicate<Object> check;
    public FutureCompleter completer;

    public ResultWaiter(Predicate<Object> check) {
        this.check = check;
    }

    @Override
    public void onCaptureCompleted(Object result) {
        if (completer != null && check.test(result)) {
            completer.set(result);
        }
    }
}
