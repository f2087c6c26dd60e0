package app.processing;

import app.futures.FutureCompleter;

// A processing output surface; its close future completes when it is closed.
public final class SurfaceOutputHandle {
    public FutureCompleter closeCompleter;

    public void close() {
        closeCompleter.set(null);
    }
}
