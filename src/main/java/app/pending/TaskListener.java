package app.pending;

// Every task is a PendingTaskImpl, so the tasks.* form hands on to this one.
public interface TaskListener extends tasks.TaskListener {
    void onComplete(PendingTask task);

    @Override
    default void onComplete(tasks.PendingTask task) {
        onComplete((PendingTask) task);
    }
}
