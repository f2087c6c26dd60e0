package app.runtime;

// Turns on the torch of a camera control.
public final class TorchTask {
    public final CameraControlManager control;

    public TorchTask(CameraControlManager control) {
        this.control = control;
    }
}
