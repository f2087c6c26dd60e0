package encoder;

import android.view.Surface;

// Told of a new surface.
public interface SurfaceListener {
    void onSurface(Surface surface);
}
