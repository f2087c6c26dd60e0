package app.messaging;

// Registry of intent requests.
public final class IntentRegistry {
    public static final int REQUEST_MARKER = 0;
}
