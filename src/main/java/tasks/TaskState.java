/*
 * Concrete task created by CompletionSource, continuations and onSuccessTask; its behaviour comes
 * entirely from PendingTaskImpl.
 */
package tasks;

import app.pending.PendingTaskImpl;

public class TaskState extends PendingTaskImpl {
}
