package cameracore;

import imagewrap.ImageInfoWrapper;

// An image taken from a reader.
public interface CapturedImage {
    int getWidth();

    int getHeight();

    ImageInfoWrapper getImageInfo();
}
