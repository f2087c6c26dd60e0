package tasks;

// Thrown by getResult() of a failed task, wrapping its exception.
public class ExecutionFailure extends RuntimeException {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
