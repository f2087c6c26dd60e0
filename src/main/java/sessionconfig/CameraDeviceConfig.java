package sessionconfig;

// The session configuration a camera device is asked to build.
public class CameraDeviceConfig {
    public final SessionConfiguration config;

    public CameraDeviceConfig(SessionConfiguration config) {
        this.config = config;
    }
}
