/*
 * Forwards the short-named calls to CameraLogger's debug and warn, while e writes straight to the
 * Android error log with its throwable.
 */
package log;

import android.util.Log;

import logging.CameraLogger;

// Short names for the camera logger.
public class Logger extends CameraLogger {
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
