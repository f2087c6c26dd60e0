package app.runtime;

import android.hardware.camera2.CameraCaptureSession;

import app.futures.FutureCompleter;

// A capture session with its lifecycle state; state 5 is closing and 6 released.
public final class ManagedCaptureSession {
    public final Object lock = new Object();
    public int state;
    public CameraCaptureSession captureSession;
    public FutureCompleter releaseCompleter;

    // Closes the camera session, marks this one released and completes the release future.
    public void finishRelease(CameraCaptureSession session) {
        if (session != null) {
            session.close();
        }
        captureSession = null;
        state = 6;
        if (releaseCompleter != null) {
            releaseCompleter.set(null);
        }
    }
}
