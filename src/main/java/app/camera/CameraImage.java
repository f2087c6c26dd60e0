package app.camera;

// A camera image value, passed to and from a CaptureController.
public class CameraImage {
}
