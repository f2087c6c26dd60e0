/*
 * A completion source under this package's name, adding nothing to tasks.CompletionSource.
 */
package app.pending;

import tasks.CompletionSource;

public class TaskCompletion extends CompletionSource {
}
