/*
 * Given the completed task itself, so any outcome can be checked; PendingTask calls it once per
 * registration.
 */
package tasks;

public interface TaskListener {
    void onComplete(PendingTask task);
}
