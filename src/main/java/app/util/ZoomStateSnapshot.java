package app.util;

import app.runtime.ZoomStateHolder;

// An unchanging copy of a zoom state.
public class ZoomStateSnapshot {
    public final float zoomRatio;

    private ZoomStateSnapshot(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public static ZoomStateSnapshot copyOf(ZoomStateHolder holder) {
        return new ZoomStateSnapshot(holder.zoomRatio);
    }
}
