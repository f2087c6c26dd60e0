package app.processing;

import app.futures.FutureCompleter;

// A future value that is set later.
public final class SettableValue {
    public FutureCompleter completer;

    public boolean set(Object value) {
        return completer.set(value);
    }
}
