/*
 * Receives a successful task's result, which may be null; ListenerCallback also implements it to
 * complete its result task.
 */
package tasks;

public interface SuccessHandler {
    void onSuccess(Object result);
}
