package tasks;

import executors.TaskExecutor;

public final class TaskExecutors {
    // Runs each listener directly on the thread that completes the task.
    public static final TaskExecutor defaultExecutor = Runnable::run;
}
