package measurement;

import android.os.Handler;
import android.os.Looper;

import app.runnables.TaskRunnable;

// Brings the next upload pass: after the delay the transport runs on the worker.
public class UploadTimer extends UploadComponent {
    final DelayedTask pass = new DelayedTask() {
        @Override
        public void execute() {
            manager.transport.run();
        }
    };

    public UploadTimer(UploadManager manager) {
        super(manager);
    }

    public void schedule(long delayMillis) {
        pass.scheduledTime = clock().currentTimeMillis() + delayMillis;
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(pass, 11, manager), delayMillis);
    }
}
