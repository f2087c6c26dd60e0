/*
 * The single entry point through which operations are submitted to run.
 */
package operation;

// Runs operations.
public interface OperationQueue {
    void execute(Operation operation);
}
