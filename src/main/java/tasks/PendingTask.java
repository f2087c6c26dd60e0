package tasks;

import java.util.concurrent.Executor;

// A task's outcome and the listeners and continuations that wait on it.
public abstract class PendingTask {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract PendingTask addOnCompleteListener(Executor executor, TaskListener listener);

    public abstract PendingTask addSuccessListener(Executor executor, SuccessHandler listener);

    public abstract PendingTask addFailureListener(Executor executor, FailureHandler listener);

    // The continuation's value becomes the result.
    public abstract PendingTask continueWith(Executor executor, TaskContinuation continuation);

    // The continuation returns a task whose outcome becomes the result.
    public abstract PendingTask continueWithTask(Executor executor, TaskContinuation continuation);

    public abstract PendingTask onSuccessTask(Executor executor, SuccessStep step);
}
