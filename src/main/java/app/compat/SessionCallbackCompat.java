/*
 * Passes the surface-prepared event to the given session state callback on the calling thread,
 * with the same session and surface.
 */
package app.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

// Calls to session state callbacks.
public class SessionCallbackCompat {
    public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
        callback.onSurfacePrepared(session, surface);
    }
}
