package app.cameraimpl;

import java.util.ArrayList;
import java.util.List;

// What a session config is built from: the repeating capture config and the session callbacks.
public class SessionConfigBuilderBase {
    public final CaptureConfigBuilder captureBuilder = new CaptureConfigBuilder();
    public final List<Object> sessionCallbacks = new ArrayList<>();
}
