package app.messaging;

import app.pending.TaskCompletion;

// A request sent as an intent; its task completes when the request is done.
public final class IntentRequest {
    public final TaskCompletion completionSource = new TaskCompletion();
}
