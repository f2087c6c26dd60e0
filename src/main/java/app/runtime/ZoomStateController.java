package app.runtime;

import androidx.lifecycle.MutableLiveData;

import app.util.ZoomStateSnapshot;

// Zoom control of a camera: the zoom state, the handler that applies it and the live zoom state.
public class ZoomStateController {
    public boolean active;
    public ZoomStateHolder zoomState = new ZoomStateHolder();
    public ZoomHandler zoomImpl;
    public CameraControlManager cameraControl;
    public final MutableLiveData liveZoomState = new MutableLiveData();

    public ZoomStateController(CameraControlManager cameraControl) {
        this.cameraControl = cameraControl;
        zoomImpl = cameraControl.zoomHandler;
    }

    public void publishZoomState(ZoomStateSnapshot snapshot) {
        liveZoomState.setValue(snapshot);
    }
}
