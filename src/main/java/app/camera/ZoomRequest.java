package app.camera;

// A request to zoom to a ratio.
public class ZoomRequest {
    private final float zoomRatio;

    public ZoomRequest(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }
}
