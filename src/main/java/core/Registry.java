package core;

import app.task.CaptureCallback;

import java.util.LinkedHashSet;
import java.util.Set;

// Capture callbacks of the base config, and the listeners.
public abstract class Registry {
    public static class Base {
        public final Set<CaptureCallback> callbacks = new LinkedHashSet<>();
    }

    public final Base base = new Base();
    public final Set<CaptureCallback> listeners = new LinkedHashSet<>();
}
