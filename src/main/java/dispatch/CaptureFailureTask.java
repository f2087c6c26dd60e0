package dispatch;

import callback.CaptureEventTask;
import capturelistener.CaptureListener;

// Hands a failure status to the listener.
public class CaptureFailureTask extends CaptureEventTask {
    public CaptureFailureTask(Object source, CaptureListener listener, int status) {
        super(source, listener, null, status);
    }
}
