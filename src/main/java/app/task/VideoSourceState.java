package app.task;

// Whether the video source is active and, if so, streaming.
public enum VideoSourceState {
    ACTIVE_STREAMING, ACTIVE_NON_STREAMING, INACTIVE
}
