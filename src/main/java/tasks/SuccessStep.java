package tasks;

// Turns a successful result into the next task.
public interface SuccessStep {
    TaskState then(Object result) throws Exception;
}
