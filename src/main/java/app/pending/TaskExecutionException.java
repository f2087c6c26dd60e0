/*
 * A task failure that passes its cause straight to tasks.ExecutionFailure.
 */
package app.pending;

import tasks.ExecutionFailure;

public class TaskExecutionException extends ExecutionFailure {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
