package messaging;

import android.os.Bundle;

import tasks.PendingTask;

// Sends requests to the push service; the task gets the reply bundle.
public interface PushClient {
    PendingTask send(Bundle request);
}
