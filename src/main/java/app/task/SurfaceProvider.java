/*
 * Holds the surface listener that a provider hands its surfaces to, fixed at construction.
 */
package app.task;

import encoder.SurfaceListener;

// Provides surfaces to its callback.
public class SurfaceProvider {
    public final SurfaceListener surfaceCallback;

    public SurfaceProvider(SurfaceListener surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }
}
