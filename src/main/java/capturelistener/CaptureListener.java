/*
 * Gets a capture's result, or its failure status when it failed.
 */
package capturelistener;

public interface CaptureListener {
    void onCaptureResult(Object result);

    void onCaptureFailed(int status);
}
