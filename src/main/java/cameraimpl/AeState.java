package cameraimpl;

// Auto-exposure state of a capture result.
public enum AeState {
    UNKNOWN, INACTIVE, SEARCHING, CONVERGED, LOCKED, FLASH_REQUIRED
}
