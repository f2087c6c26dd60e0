/*
 * Wraps a captured image but reports the size and image info it was handed instead of the inner
 * image's own; the inner image is only kept as a field.
 */
package cameracore;

import android.util.Size;

import imagewrap.ImageInfoWrapper;

// An image with its own size and image info.
public class ImageProxy implements CapturedImage {
    public final CapturedImage image;
    public final Size size;
    public final ImageInfoWrapper info;

    public ImageProxy(CapturedImage image, Size size, ImageInfoWrapper info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        // Width and height come from size, not from the wrapped image, so the two may differ.
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoWrapper getImageInfo() {
        return info;
    }
}
