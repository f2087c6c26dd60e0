package app.provider;

// The process camera provider, as handed to the Flutter side.
public class CameraProviderHandle {
}
