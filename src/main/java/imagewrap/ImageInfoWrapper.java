package imagewrap;

import imageinfo.CaptureImageInfo;

// The image info of an image.
public class ImageInfoWrapper {
    public final CaptureImageInfo info;

    public ImageInfoWrapper(CaptureImageInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
