/*
 * Keeps a task's outcome under lock and notifies waiting listeners once it is set. Every
 * completion path goes through finish, which accepts only the first outcome and then flushes the
 * listener list. add registers a listener and flushes at once, so a listener added after
 * completion is still called. The listener and chaining methods wrap their callback in a
 * ListenerCallback or ContinuationHandler whose kind picks the outcomes it reacts to. The chaining
 * methods return a new task that the wrapper completes later.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import checks.Checks;

// A task's outcome and the listeners and continuations that wait on it; its state is read and
// written under lock. Every task is a TaskState.
public class PendingTask {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;
    // Waiting listeners, run and removed by flushListeners() once the task is complete.
    public final List<TaskListener> listeners = new ArrayList<>();

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            // An incomplete task fails the check. A complete one throws for cancellation, wraps a
            // failure in ExecutionFailure, or returns its result, which may be null.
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

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Returns false instead of failing when already complete; the first outcome stays.
     */
    public boolean trySetResult(Object value) {
        return finish(value, null, false);
    }

    public void setResult(Object value) {
        // A second completion fails the check, and finish leaves the first outcome untouched.
        Checks.checkState("Task is already complete", finish(value, null, false));
    }

    public void setException(Exception e) {
        Checks.checkState("Task is already complete", finish(null, e, false));
    }

    /**
     * Returns false if the task has already completed, keeping the earlier outcome.
     */
    public boolean setCanceled() {
        return finish(null, null, true);
    }

    private boolean finish(Object value, Exception e, boolean cancel) {
        // All outcome fields are written in one locked block, so a reader holding lock sees either
        // no outcome or a whole one.
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
        }
        // Called after leaving lock, so listener code never runs while the lock is held.
        flushListeners();
        return true;
    }

    public void flushListeners() {
        List<TaskListener> ready;
        synchronized (lock) {
            if (!complete) {
                return;
            }
            // Copying and clearing under lock hands each listener to exactly one flush, even when
            // add and finish flush at once. A flush before completion leaves the list untouched.
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskListener listener : ready) {
            listener.onComplete(this);
        }
    }

    private PendingTask add(TaskListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
        // Calls the new listener at once if the task is already complete; otherwise it waits for
        // finish.
        flushListeners();
        return this;
    }

    public PendingTask addOnCompleteListener(Executor executor, TaskListener listener) {
        // Kind 26 reaches the listener for every outcome, 28 only on success and 27 only on a
        // failure that is not a cancellation; none has a result task.
        return add(new ListenerCallback(executor, 26, new Object(), listener, null));
    }

    public PendingTask addSuccessListener(Executor executor, SuccessHandler listener) {
        return add(new ListenerCallback(executor, 28, new Object(), listener, null));
    }

    public PendingTask addFailureListener(Executor executor, FailureHandler listener) {
        return add(new ListenerCallback(executor, 27, new Object(), listener, null));
    }

    // The continuation's value becomes the result.
    public PendingTask continueWith(Executor executor, TaskContinuation continuation) {
        ContinuationHandler handler = new ContinuationHandler(executor, continuation, 24);
        add(handler);
        // The handler's own task, returned before the source completes so callers can chain on it.
        return handler.result;
    }

    // The continuation returns a task whose outcome becomes the result.
    public PendingTask continueWithTask(Executor executor, TaskContinuation continuation) {
        ContinuationHandler handler = new ContinuationHandler(executor, continuation, 25);
        add(handler);
        return handler.result;
    }

    public PendingTask onSuccessTask(Executor executor, SuccessStep step) {
        TaskState next = new TaskState();
        // Kind -1 posts the step only on success; a failure or cancellation goes straight to next
        // without calling the step.
        add(new ListenerCallback(executor, -1, step, null, next));
        return next;
    }
}
