package app.cameraimpl;

// A callback for the captures of a session; the camera calls it as each capture ends.
public class SessionCaptureCallback {
    public void onCaptureCompleted(Object result) {}
}
