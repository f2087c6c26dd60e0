package app.options;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

// Collects capture request options.
public final class OptionsBuilder {
    private final Map<CaptureRequest.Key<?>, Object> options = new HashMap<>();

    // Which options bundle this is; only 0 (capture request options) is used.
    public OptionsBuilder(int kind) {
    }

    public <T> void setOption(CaptureRequest.Key<T> key, T value) {
        options.put(key, value);
    }

    public Map<CaptureRequest.Key<?>, Object> build() {
        return new HashMap<>(options);
    }
}
