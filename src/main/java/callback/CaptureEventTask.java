package callback;

import capturelistener.CaptureListener;

// Hands a capture outcome to the listener: status 0 the result, any other status a failure.
public class CaptureEventTask implements Runnable {
    public final CaptureListener listener;
    public final Object result;
    public final int status;

    public CaptureEventTask(Object source, CaptureListener listener, Object result, int status) {
        this.listener = listener;
        this.result = result;
        this.status = status;
    }

    @Override
    public void run() {
        if (status == 0) {
            listener.onCaptureResult(result);
        } else {
            listener.onCaptureFailed(status);
        }
    }
}
