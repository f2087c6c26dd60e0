package cameraimpl;

// The state a camera is in.
public class CameraStateEntry {
    public InternalCameraState state;
}
