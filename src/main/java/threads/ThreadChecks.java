package threads;

import android.os.Looper;

// Which thread code runs on.
public final class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
