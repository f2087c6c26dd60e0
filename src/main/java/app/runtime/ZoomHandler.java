package app.runtime;

import app.futures.FutureCompleter;

// Applies a zoom ratio to the capture requests; the ratio goes out with the next session config.
public class ZoomHandler {
    public float zoomRatio = 1.0F;

    public void applyZoomRatio(float ratio, FutureCompleter completer) {
        zoomRatio = ratio;
        completer.set(null);
    }
}
