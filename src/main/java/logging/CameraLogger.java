/*
 * Static wrappers that pass tag and message unchanged to android.util.Log at debug, warn or error
 * priority; one warn overload also attaches a throwable.
 */
package logging;

import android.util.Log;

// Logs camera messages to the Android log.
public class CameraLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
