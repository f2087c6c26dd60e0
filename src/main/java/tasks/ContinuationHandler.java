package tasks;

import java.util.concurrent.Executor;

import app.runnables.TaskRunnable;

// Runs the continuation (TaskRunnable kind 24, or 25 when it returns a task) once the source
// task completes; as a listener callback it passes the returned task's outcome on to result.
public class ContinuationHandler extends ListenerCallback {
    public final TaskContinuation continuation;

    public ContinuationHandler(Executor executor, TaskContinuation continuation, int kind) {
        super(executor, kind, null, null, new TaskState());
        this.continuation = continuation;
    }

    @Override
    public void onComplete(PendingTask task) {
        executor.execute(new TaskRunnable(this, kind, task));
    }
}
