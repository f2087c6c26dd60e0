package app.task;

// A callback registered for capture results.
public interface CaptureCallback {
}
