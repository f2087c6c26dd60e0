package measurement;

import android.util.Log;

// Log output at one priority: the message comes last, the values it reports before it.
public class LogChannel {
    final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(Object... parts) {
        if (!Log.isLoggable("FA", priority)) {
            return;
        }
        StringBuilder text = new StringBuilder(String.valueOf(parts[parts.length - 1]));
        for (int i = 0; i < parts.length - 1; i++) {
            text.append(i == 0 ? ": " : ", ").append(parts[i]);
        }
        Log.println(priority, "FA", text.toString());
    }
}
