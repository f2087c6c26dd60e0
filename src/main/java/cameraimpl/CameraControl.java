package cameraimpl;

// The encoder profiles a camera offers per quality.
public interface CameraControl {
    boolean hasProfile(int quality);

    OutputConfigSet getProfiles(int quality);
}
