/*
 * Contract for a capture component with enabled, active and ready flags, a session callback
 * setter, and config apply and read.
 */
package app.runtime;

import app.camera.CameraImage;
import app.cameraimpl.SessionConfigBuilder;

public interface CaptureController {
    void setCallback(SessionConfigBuilder callback);

    void setEnabled(boolean enabled);

    boolean isReady();

    boolean isEnabled();

    boolean applyConfig(CameraImage config);

    void setActive(boolean active);

    CameraImage getState();
}
