package app.encoder;

// Posts encoder callbacks for its encoder.
public class EncoderCallbackRegistrar {
    public final MediaEncoder encoder;

    public EncoderCallbackRegistrar(MediaEncoder encoder) {
        this.encoder = encoder;
    }
}
