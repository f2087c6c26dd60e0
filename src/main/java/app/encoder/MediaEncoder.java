package app.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

// The encoder under the name its dispatchers use.
public class MediaEncoder extends encoder.Encoder {
    public MediaEncoder(String tag, MediaCodec codec, MediaFormat format) {
        super(tag, codec, format);
    }
}
