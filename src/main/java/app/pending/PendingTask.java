/*
 * Gives tasks.PendingTask a subtype in this package, adding no members.
 */
package app.pending;

public abstract class PendingTask extends tasks.PendingTask {
}
