/*
 * Adapts one registered listener to a task's completion. onComplete reads the outcome and uses
 * kind to decide whether the listener should hear of it; if so, it posts a TaskRunnable to the
 * executor. Otherwise a non-null result task is given the failure or cancellation. onSuccess,
 * onFailure and onCanceled all complete result, so they need a non-null result.
 */
package tasks;

import java.util.concurrent.Executor;

import app.runnables.TaskRunnable;

// Hands a completed task to one listener on its executor: TaskRunnable kind 26 (complete),
// 27 (failure), 28 (success) or -1 (success step in target, outcome passed on to result);
// kind 0 calls a cancel handler.
public class ListenerCallback implements TaskListener, SuccessHandler, FailureHandler, CancelHandler {
    public final Executor executor;
    public final int kind;
    public final Object target;
    public final Object listener;
    public final TaskState result;

    public ListenerCallback(Executor executor, int kind, Object target, Object listener, TaskState result) {
        this.executor = executor;
        this.kind = kind;
        this.target = target;
        this.listener = listener;
        this.result = result;
    }

    public ListenerCallback(Executor executor, CancelHandler listener) {
        // Kind 0 with no result task: onComplete only posts onCanceled, and only for a canceled
        // task.
        this(executor, 0, new Object(), listener, null);
    }

    @Override
    public void onComplete(PendingTask task) {
        boolean canceled = task.canceled;
        Exception e = task.exception;
        if (kind == 0) {
            if (canceled) {
                executor.execute(((CancelHandler) listener)::onCanceled);
            }
        } else if (kind == 26 || kind == 27 && !canceled && e != null || kind != 27 && task.isSuccessful()) {
            executor.execute(new TaskRunnable(this, kind, task));
        } else if (result != null) {
            if (canceled) {
                onCanceled();
            } else {
                onFailure(e);
            }
        }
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
