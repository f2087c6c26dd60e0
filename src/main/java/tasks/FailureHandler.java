/*
 * Receives a failed task's exception; ListenerCallback also implements it to fail its result task.
 */
package tasks;

public interface FailureHandler {
    void onFailure(Exception e);
}
