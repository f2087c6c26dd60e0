package callback;

// A capture outcome: status 0 with its result, or a failure status.
public class CaptureCallbackEvent {
    public final int status;
    public final Object result;

    public CaptureCallbackEvent(int status, Object result) {
        this.status = status;
        this.result = result;
    }
}
