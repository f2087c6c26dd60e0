package logging;

import android.util.Log;

// Logs image job messages.
public class LogUtil {
    public static void log(String message) {
        Log.d("LogUtil", message);
    }
}
