package futures;

import completion.Completer;

// Hands a future's outcome on to a completer (TaskRunnable kind 3).
public class FutureCallbackAdapter {
    public final Completer completer;

    public FutureCallbackAdapter(Completer completer) {
        this.completer = completer;
    }

    public void onSuccess(Object value) {
        completer.complete(value);
    }

    public void onFailure(Throwable cause) {
        completer.fail(cause);
    }
}
