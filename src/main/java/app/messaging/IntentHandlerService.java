package app.messaging;

import android.content.Intent;

// A service whose subclass handles each intent it is sent.
public abstract class IntentHandlerService {
    public abstract void handleIntent(Intent intent);
}
