/*
 * Maps a completed task, whatever its outcome, to what completes a continuation's result.
 */
package tasks;

public interface TaskContinuation {
    Object then(PendingTask task);
}
