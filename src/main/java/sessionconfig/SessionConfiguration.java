/*
 * Bundles what a capture session needs: an int session type, an untyped outputs list, and the
 * executor and state callback that receive session events. The constructor fixes all of these
 * without checking them; only inputConfiguration can change afterwards. The getters return the
 * stored references, so the outputs list is the caller's own.
 */
package sessionconfig;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.InputConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

// A capture session's type, outputs (OutputConfigItem) and state callback with its executor.
public class SessionConfiguration {
    private final int sessionType;
    private final List outputs;
    private final Executor executor;
    private final CameraCaptureSession.StateCallback stateCallback;
    // Set for a reprocessing session
    public InputConfiguration inputConfiguration;

    public SessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        this.sessionType = sessionType;
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public int getSessionType() {
        return sessionType;
    }

    public List getOutputConfigurations() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }

    /**
     * Null unless a caller has assigned inputConfiguration.
     */
    public InputConfiguration getInputConfiguration() {
        return inputConfiguration;
    }
}
