/*
 * Wraps a camera2 CaptureCallback as a SessionCaptureCallback, rejecting null at construction so
 * the stored callback is never null.
 */
package app.runtime;

import android.hardware.camera2.CameraCaptureSession;

import app.cameraimpl.SessionCaptureCallback;

public final class CaptureCallbackWrapper extends SessionCaptureCallback {

    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback) {
        if (captureCallback == null) {
            throw new NullPointerException("captureCallback is null");
        }
        this.captureCallback = captureCallback;
    }
}
