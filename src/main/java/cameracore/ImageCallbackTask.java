package cameracore;

import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageCapture;

// Tells the listener about a new image, naming the wrapping reader instead of the inner one.
public class ImageCallbackTask implements ImageAvailableListener {
    public final ImageCapture wrapper;
    public final ImageAvailableListener listener;

    // kind 1: image available (the only kind)
    public ImageCallbackTask(ImageCapture wrapper, ImageAvailableListener listener, int kind) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageCapture reader) {
        listener.onImageAvailable(wrapper);
    }
}
