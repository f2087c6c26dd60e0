package app.encoder;

// The encoder callback under the name its dispatchers use.
public interface EncoderCallback extends encoder.EncoderCallback {
}
