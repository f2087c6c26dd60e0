package tasks;

import java.util.concurrent.Executor;

import app.runnables.TaskRunnable;

// Runs the continuation (TaskRunnable kind 24, or 25 when it returns a task) once the source
// task completes, and passes the returned task's outcome on to result.
public class ContinuationHandler implements TaskListener, SuccessHandler, FailureHandler, CancelHandler {
    public final Executor executor;
    public final TaskContinuation continuation;
    public final TaskState result = new TaskState();
    public final int kind;

    public ContinuationHandler(Executor executor, TaskContinuation continuation, int kind) {
        this.executor = executor;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        executor.execute(new TaskRunnable(this, kind, task));
    }

    @Override
    public void onSuccess(Object value) {
        result.setResult(value);
    }

    @Override
    public void onFailure(Exception e) {
        result.setException(e);
    }

    @Override
    public void onCanceled() {
        result.setCanceled();
    }
}
