/*
 * Holds one camera's control state (torch flag, zoom ratio and focus template) and turns it into
 * the repeating session config. Single capture requests, such as focus triggers from
 * FocusMeteringController, skip that config and go straight to the camera consumer. Torch changes
 * rebuild the config at once, while a zoom ratio set on ZoomHandler waits for the next
 * refreshSessionConfig.
 */
package app.runtime;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import app.cameraimpl.CaptureConfigBuilder;
import app.futures.FutureCompleter;
import app.options.OptionsBuilder;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

// Controls one camera: builds its repeating session config and hands single capture requests to it.
public final class CameraControlManager {
    public final Executor executor;
    // Receives each batch of single capture requests.
    public final Consumer<List<CaptureConfigBuilder>> camera;
    public final CaptureCallbackSet captureCallbacks = new CaptureCallbackSet();
    public final FocusMeteringController focusMetering;
    public final TorchControl torchControl = new TorchControl();
    public final ZoomHandler zoomHandler = new ZoomHandler();
    // The repeating request the camera runs, rebuilt by refreshSessionConfig.
    public CaptureConfigBuilder sessionConfig;

    public CameraControlManager(Executor executor, Consumer<List<CaptureConfigBuilder>> camera) {
        this.executor = executor;
        this.camera = camera;
        // Built last, after executor is assigned, because the controller's constructor copies this
        // manager's executor.
        focusMetering = new FocusMeteringController(this);
    }

    public void refreshSessionConfig() {
        CaptureConfigBuilder builder = new CaptureConfigBuilder();
        builder.templateType = focusMetering.templateType;
        builder.useRepeatingSurface = true;
        OptionsBuilder options = new OptionsBuilder(0);
        options.setOption(CaptureRequest.FLASH_MODE,
                torchControl.enabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        // CONTROL_ZOOM_RATIO exists only from API 30, so on older devices the ratio is left out of
        // the request.
        if (Build.VERSION.SDK_INT >= 30) {
            options.setOption(CaptureRequest.CONTROL_ZOOM_RATIO, zoomHandler.zoomRatio);
        }
        builder.addOptions(options.build());
        builder.addCallback(captureCallbacks);
        sessionConfig = builder.build();
    }

    public void submitCaptureRequests(List<CaptureConfigBuilder> requests) {
        camera.accept(requests);
    }

    public final class TorchControl {
        public boolean enabled;

        // The torch state goes into the repeating request.
        public void enableTorch(FutureCompleter completer, boolean on) {
            enabled = on;
            // Rebuilds the config before completing, so whoever waits on the completer sees a
            // config that already holds the new torch state.
            refreshSessionConfig();
            completer.set(null);
        }
    }
}
