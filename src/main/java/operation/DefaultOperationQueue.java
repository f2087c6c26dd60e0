/*
 * Adapts an Executor to OperationQueue: each operation, being a Runnable, goes straight to the
 * executor, which decides thread and timing.
 */
package operation;

import java.util.concurrent.Executor;

// Runs operations on its executor.
public class DefaultOperationQueue implements OperationQueue {
    private final Executor executor;

    public DefaultOperationQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Operation operation) {
        executor.execute(operation);
    }
}
