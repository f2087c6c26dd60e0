/*
 * Wraps a session state callback so that the configured, configure-failed and surface-prepared
 * events go to an executor instead of running on the calling thread.
 */
package app.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import app.runtime.MultiTaskRunnable;

import java.util.concurrent.Executor;

// Runs the wrapped session state callbacks on the executor.
public class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final Executor executor;
    public final CameraCaptureSession.StateCallback callback;

    public SessionStateCallback(Executor executor, CameraCaptureSession.StateCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // The lambda captures session, so the wrapped callback gets the same session whenever the
        // executor runs it.
        executor.execute(() -> callback.onConfigured(session));
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        executor.execute(() -> callback.onConfigureFailed(session));
    }

    @Override
    public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
        // Surface-prepared is posted as a MultiTaskRunnable of kind 2 that holds this wrapper, the
        // session and the surface.
        executor.execute(new MultiTaskRunnable(this, session, surface, 2));
    }
}
