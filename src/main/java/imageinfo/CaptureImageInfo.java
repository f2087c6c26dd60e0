package imageinfo;

import cameraimpl.ImageOutputConfig;

// What a capture tells about its image: a source, the tags and the timestamp.
public class CaptureImageInfo {
    public final Object source;
    public final ImageOutputConfig tags;
    public final long timestamp;

    public CaptureImageInfo(Object source, ImageOutputConfig tags, long timestamp) {
        this.source = source;
        this.tags = tags;
        this.timestamp = timestamp;
    }
}
