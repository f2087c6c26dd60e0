package app.task;

// An event of a recording; error 0 means none.
public class SessionEvent {
    public final int error;
    public final Throwable cause;

    public SessionEvent(int error, Throwable cause) {
        this.error = error;
        this.cause = cause;
    }
}
