package app.task;

// The shared task tokens.
public final class TaskTokens {
    public static final TaskToken DEFAULT = new TaskToken();
}
