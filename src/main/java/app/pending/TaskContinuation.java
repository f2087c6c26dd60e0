package app.pending;

// Every task is a PendingTaskImpl, so the tasks.* form hands on to this one.
public interface TaskContinuation extends tasks.TaskContinuation {
    Object then(PendingTask task);

    @Override
    default Object then(tasks.PendingTask task) {
        return then((PendingTask) task);
    }
}
