package app.messaging;

import android.content.Intent;
import android.os.PowerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Finishes started intents: the wake lock held while one is handled is released.
public final class IntentCompletion {
    public static final Map<Intent, PowerManager.WakeLock> wakeLocks = new ConcurrentHashMap<>();

    public static void complete(Intent startIntent) {
        PowerManager.WakeLock lock = wakeLocks.remove(startIntent);
        if (lock != null) {
            lock.release();
        }
    }
}
