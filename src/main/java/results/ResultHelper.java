package results;

import android.util.Log;

public final class ResultHelper {
    // A result holding resources is closed; a failure to close is only logged.
    public static void release(Object result) {
        if (result instanceof AutoCloseable) {
            try {
                ((AutoCloseable) result).close();
            } catch (Exception e) {
                Log.w("ResultHelper", "Unable to release " + result, e);
            }
        }
    }
}
