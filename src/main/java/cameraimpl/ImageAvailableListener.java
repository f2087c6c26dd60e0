/*
 * Callback a reader invokes with the reader that now has a new image.
 */
package cameraimpl;

public interface ImageAvailableListener {
    void onImageAvailable(ImageCapture reader);
}
