package app.runtime;

import app.camera.CanceledOperationException;
import app.futures.FutureCompleter;

public final class RuntimeUtils {
    // The audio source keeps its state as an int counted from 1, as util.States reads it.
    public static int ordinalOf(int state) {
        return util.States.ordinal(state);
    }

    public static void failWith(String message, FutureCompleter completer) {
        completer.setException(new CanceledOperationException(message));
    }
}
