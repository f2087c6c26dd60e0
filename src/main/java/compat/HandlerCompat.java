package compat;

import android.os.Handler;
import android.os.Looper;

// Handlers whose messages are not held behind sync barriers (API 28+).
public class HandlerCompat {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
