/*
 * A concrete PendingTask with no members of its own.
 */
package app.pending;

public class PendingTaskImpl extends PendingTask {
}
