/*
 * Producer side of a task: each method forwards to the held TaskState, which consumers read
 * through the public task field.
 */
package tasks;

// Completes the task it holds.
public class CompletionSource {
    public final TaskState task = new TaskState();

    public void setResult(Object result) {
        task.setResult(result);
    }

    public boolean trySetResult(Object result) {
        return task.trySetResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }
}
