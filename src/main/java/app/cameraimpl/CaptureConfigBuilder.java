package app.cameraimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Builds one capture request: its template, options, target surface and callbacks.
public class CaptureConfigBuilder {
    public int templateType;
    public boolean useRepeatingSurface;
    public final Map<Object, Object> options = new HashMap<>();
    public final List<SessionCaptureCallback> cameraCallbacks = new ArrayList<>();

    public void addOptions(Map<?, ?> more) {
        options.putAll(more);
    }

    public void addCallback(SessionCaptureCallback callback) {
        cameraCallbacks.add(callback);
    }

    // Returns a copy, so later changes to this builder do not reach the built config.
    public CaptureConfigBuilder build() {
        CaptureConfigBuilder config = new CaptureConfigBuilder();
        config.templateType = templateType;
        config.useRepeatingSurface = useRepeatingSurface;
        config.addOptions(options);
        config.cameraCallbacks.addAll(cameraCallbacks);
        return config;
    }
}
