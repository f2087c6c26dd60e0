package cameracompat;

import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.Executor;

// The session state callback wrapper under the name CameraHolder uses.
public class SessionStateCallbackAdapter extends app.compat.SessionStateCallback {
    public SessionStateCallbackAdapter(Executor executor, CameraCaptureSession.StateCallback callback) {
        super(executor, callback);
    }
}
