/*
 * Called for a canceled task; ListenerCallback's kind 0 posts it to its executor.
 */
package tasks;

public interface CancelHandler {
    void onCanceled();
}
