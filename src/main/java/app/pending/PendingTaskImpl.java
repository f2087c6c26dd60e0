package app.pending;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import checks.Checks;
import tasks.ContinuationHandler;
import tasks.ExecutionFailure;
import tasks.FailureHandler;
import tasks.ListenerCallback;
import tasks.SuccessHandler;
import tasks.SuccessStep;
import tasks.TaskState;

// The one task implementation; its state is read and written under lock.
public class PendingTaskImpl extends PendingTask {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;
    // Waiting listeners, run and removed by flushListeners() once the task is complete.
    public final List<tasks.TaskListener> listeners = new ArrayList<>();

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            Checks.checkState("Task is not yet complete", complete);
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new ExecutionFailure(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public boolean trySetResult(Object value) {
        return finish(value, null, false);
    }

    public void setResult(Object value) {
        Checks.checkState("Task is already complete", finish(value, null, false));
    }

    public void setException(Exception e) {
        Checks.checkState("Task is already complete", finish(null, e, false));
    }

    public boolean setCanceled() {
        return finish(null, null, true);
    }

    private boolean finish(Object value, Exception e, boolean cancel) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
        }
        flushListeners();
        return true;
    }

    public void flushListeners() {
        List<tasks.TaskListener> ready;
        synchronized (lock) {
            if (!complete) {
                return;
            }
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (tasks.TaskListener listener : ready) {
            listener.onComplete(this);
        }
    }

    private tasks.PendingTask add(tasks.TaskListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
        flushListeners();
        return this;
    }

    @Override
    public tasks.PendingTask addOnCompleteListener(Executor executor, tasks.TaskListener listener) {
        return add(new ListenerCallback(executor, 26, new Object(), listener, null));
    }

    @Override
    public tasks.PendingTask addSuccessListener(Executor executor, SuccessHandler listener) {
        return add(new ListenerCallback(executor, 28, new Object(), listener, null));
    }

    @Override
    public tasks.PendingTask addFailureListener(Executor executor, FailureHandler listener) {
        return add(new ListenerCallback(executor, 27, new Object(), listener, null));
    }

    @Override
    public tasks.PendingTask continueWith(Executor executor, tasks.TaskContinuation continuation) {
        ContinuationHandler handler = new ContinuationHandler(executor, continuation, 24);
        add(handler);
        return handler.result;
    }

    @Override
    public tasks.PendingTask continueWithTask(Executor executor, tasks.TaskContinuation continuation) {
        ContinuationHandler handler = new ContinuationHandler(executor, continuation, 25);
        add(handler);
        return handler.result;
    }

    @Override
    public tasks.PendingTask onSuccessTask(Executor executor, SuccessStep step) {
        TaskState next = new TaskState();
        add(new ListenerCallback(executor, -1, step, null, next));
        return next;
    }
}
