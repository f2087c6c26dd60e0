/*
 * Image reader contract: images are taken with acquireLatestImage or acquireNextImage, and a
 * listener set with its executor is told of each arrival until cleared or closed.
 */
package cameraimpl;

import android.view.Surface;

import java.util.concurrent.Executor;

import cameracore.CapturedImage;

// An image reader.
public interface ImageCapture {
    CapturedImage acquireLatestImage();

    CapturedImage acquireNextImage();

    void close();

    int getMaxImages();

    int getHeight();

    int getWidth();

    Surface getSurface();

    int getImageFormat();

    void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor);

    void clearOnImageAvailableListener();
}
