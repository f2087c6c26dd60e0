/*
 * Sends autofocus triggers as single capture requests through CameraControlManager, sharing its
 * executor and supplying the template that the manager's repeating config also uses. A cancel
 * fails at once when the camera is not active; otherwise its future waits for the trigger capture
 * to complete.
 */
package app.runtime;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import app.cameraimpl.CaptureConfigBuilder;
import app.futures.FutureCompleter;
import app.options.OptionsBuilder;

import java.util.Collections;
import java.util.concurrent.Executor;

// Runs the focus and metering triggers of a camera.
public final class FocusMeteringController {
    public final CameraControlManager cameraControl;
    public final Executor executor;
    public boolean active;
    public int templateType = CameraDevice.TEMPLATE_PREVIEW;

    public FocusMeteringController(CameraControlManager cameraControl) {
        this.cameraControl = cameraControl;
        this.executor = cameraControl.executor;
    }

    // Sends an autofocus CANCEL trigger; the completer completes when that capture ends.
    public void cancelFocusAndMetering(FutureCompleter completer) {
        // active starts false, so a cancel fails until something sets it.
        if (!active) {
            RuntimeUtils.failWith("Camera is not active.", completer);
            return;
        }
        CaptureConfigBuilder builder = new CaptureConfigBuilder();
        builder.templateType = templateType;
        builder.useRepeatingSurface = true;
        OptionsBuilder options = new OptionsBuilder(0);
        options.setOption(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        builder.addOptions(options.build());
        // The kind 1 callback completes the completer with null when this one capture completes,
        // not when focus settles.
        builder.addCallback(new CompleterCallback(completer, 1));
        cameraControl.submitCaptureRequests(Collections.singletonList(builder.build()));
    }
}
