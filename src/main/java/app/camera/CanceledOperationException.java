package app.camera;

// A camera operation was canceled, e.g. because the camera is not active.
public class CanceledOperationException extends Exception {
    public CanceledOperationException(String message) {
        super(message);
    }
}
