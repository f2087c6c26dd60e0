package app.runtime;

// The current zoom state; callers lock on it while changing and copying it.
public class ZoomStateHolder {
    public float zoomRatio = 1.0F;

    public void updateZoomRatio(float ratio) {
        zoomRatio = ratio;
    }
}
