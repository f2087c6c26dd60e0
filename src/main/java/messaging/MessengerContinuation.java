package messaging;

import tasks.SuccessStep;
import tasks.TaskState;

// Hands the reply to a request sent again on as the result.
public enum MessengerContinuation implements SuccessStep {
    INSTANCE;

    @Override
    public TaskState then(Object result) {
        TaskState task = new TaskState();
        task.setResult(result);
        return task;
    }
}
