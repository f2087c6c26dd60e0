package app.runtime;

import app.cameraimpl.SessionCaptureCallback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

// The repeating request's callbacks; each completed capture is passed on to every callback on its own executor.
public final class CaptureCallbackSet extends SessionCaptureCallback {
    public final Set<SessionCaptureCallback> callbacks = new LinkedHashSet<>();
    public final Map<SessionCaptureCallback, Executor> callbackExecutors = new HashMap<>();

    @Override
    public void onCaptureCompleted(Object result) {
        for (SessionCaptureCallback callback : callbacks) {
            callbackExecutors.get(callback).execute(() -> callback.onCaptureCompleted(result));
        }
    }
}
