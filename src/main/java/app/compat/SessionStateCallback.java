package app.compat;

import android.hardware.camera2.CameraCaptureSession;

// Wraps a session state callback.
public class SessionStateCallback {
    public final CameraCaptureSession.StateCallback callback;

    public SessionStateCallback(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
