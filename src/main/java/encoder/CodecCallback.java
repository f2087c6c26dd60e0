package encoder;

// Codec events for an encoder; once the codec is reset its late events are dropped.
public class CodecCallback {
    public final Encoder encoder;
    public boolean isCodecReset;

    public CodecCallback(Encoder encoder) {
        this.encoder = encoder;
    }
}
