package cameraimpl;

// Camera states in ordinal order; CameraHolder.updateState maps each ordinal to a public state.
public enum InternalCameraState {
    PENDING_OPEN, OPENING, OPEN, CONFIGURED, CLOSING, CLOSED, RELEASING, RELEASED
}
