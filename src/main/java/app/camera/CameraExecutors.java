package app.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CameraExecutors {
    // Runs tasks on the main thread.
    public static Executor mainExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }

    // Runs tasks at once on the calling thread.
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
